package net.brasaro.social;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Makes the HTTP clients and requests of the account calls. Cookies travel in each call's context,
 * not in the client.
 *
 * The clients speak plain http only: the Android platform carries an older copy of
 * org.apache.http.conn.ssl, which takes the place of the one HttpClient's TLS socket factory needs.
 */
class HttpClientFactory {
    HttpClient createClient() {
        Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .build();
        return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(sockets)).build();
    }

    HttpGet createGet(String url) {
        return new HttpGet(url);
    }

    HttpPost createPost(String url) {
        return new HttpPost(url);
    }
}
