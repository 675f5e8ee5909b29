-- The bundled places database (assets/places.db), built from this script by the Maven build.
-- One Place table; its columns are the @Persisted fields of net.brasaro.android.api.model.Place.
-- nodeType: 11 airport, 12 city, 15 country, 17 everywhere, 18 anywhere in a continent.
-- parentId: airport -> city, city -> country, country -> continent. countryId: the country a
-- place lies in (its own id for a country). lastUpdated matches configuration.database_lastUpdated
-- in db_conf.plist; raise both together when the data changes.
CREATE TABLE Place (
    oid BIGINT PRIMARY KEY,
    nodeType INTEGER NOT NULL,
    nodeCode TEXT,
    name TEXT NOT NULL,
    parentId BIGINT NOT NULL DEFAULT 0,
    countryId BIGINT NOT NULL DEFAULT 0,
    latitude REAL,
    longitude REAL,
    lastUpdated INTEGER NOT NULL
);

INSERT INTO Place VALUES (1, 17, 'everywhere', 'Everywhere', 0, 0, 0.0, 0.0, 1);

INSERT INTO Place VALUES (2, 18, 'europe', 'Europe', 1, 0, 50.0, 10.0, 1);
INSERT INTO Place VALUES (3, 18, 'northamerica', 'North America', 1, 0, 45.0, -100.0, 1);

INSERT INTO Place VALUES (100, 15, 'UK', 'United Kingdom', 2, 100, 54.0, -2.0, 1);
INSERT INTO Place VALUES (101, 15, 'FR', 'France', 2, 101, 46.6, 2.2, 1);
INSERT INTO Place VALUES (102, 15, 'DE', 'Germany', 2, 102, 51.2, 10.4, 1);
INSERT INTO Place VALUES (103, 15, 'ES', 'Spain', 2, 103, 40.2, -3.7, 1);
INSERT INTO Place VALUES (104, 15, 'US', 'United States', 3, 104, 39.8, -98.6, 1);

INSERT INTO Place VALUES (1000, 12, 'LON', 'London', 100, 100, 51.5074, -0.1278, 1);
INSERT INTO Place VALUES (1001, 12, 'EDI', 'Edinburgh', 100, 100, 55.9533, -3.1883, 1);
INSERT INTO Place VALUES (1002, 12, 'PAR', 'Paris', 101, 101, 48.8566, 2.3522, 1);
INSERT INTO Place VALUES (1003, 12, 'BER', 'Berlin', 102, 102, 52.5200, 13.4050, 1);
INSERT INTO Place VALUES (1004, 12, 'MAD', 'Madrid', 103, 103, 40.4168, -3.7038, 1);
INSERT INTO Place VALUES (1005, 12, 'NYC', 'New York', 104, 104, 40.7128, -74.0060, 1);

INSERT INTO Place VALUES (10000, 11, 'LHR', 'London Heathrow', 1000, 100, 51.4700, -0.4543, 1);
INSERT INTO Place VALUES (10001, 11, 'LGW', 'London Gatwick', 1000, 100, 51.1537, -0.1821, 1);
INSERT INTO Place VALUES (10002, 11, 'STN', 'London Stansted', 1000, 100, 51.8860, 0.2389, 1);
INSERT INTO Place VALUES (10003, 11, 'EDI', 'Edinburgh', 1001, 100, 55.9500, -3.3725, 1);
INSERT INTO Place VALUES (10004, 11, 'CDG', 'Paris Charles de Gaulle', 1002, 101, 49.0097, 2.5479, 1);
INSERT INTO Place VALUES (10005, 11, 'ORY', 'Paris Orly', 1002, 101, 48.7262, 2.3652, 1);
INSERT INTO Place VALUES (10006, 11, 'BER', 'Berlin Brandenburg', 1003, 102, 52.3667, 13.5033, 1);
INSERT INTO Place VALUES (10007, 11, 'MAD', 'Madrid Barajas', 1004, 103, 40.4983, -3.5676, 1);
INSERT INTO Place VALUES (10008, 11, 'JFK', 'New York John F. Kennedy', 1005, 104, 40.6413, -73.7781, 1);
INSERT INTO Place VALUES (10009, 11, 'EWR', 'New York Newark', 1005, 104, 40.6895, -74.1745, 1);
INSERT INTO Place VALUES (10010, 11, 'LGA', 'New York LaGuardia', 1005, 104, 40.7769, -73.8740, 1);

CREATE INDEX _latitude_longitude ON Place (latitude, longitude);
CREATE INDEX _nodeType ON Place (nodeType);
