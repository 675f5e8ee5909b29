package net.brasaro.social;

/**
 * The account's search history on the account service.
 */
interface SocialHttpClient {
    ApiResponse sendRequest();

    ApiResponse deleteItem(String itemId);

    ApiResponse deleteAll();

    ApiResponse getItem(String query);
}
