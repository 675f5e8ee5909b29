package unnamed;

/**
 * A client of the account service made for one sign-in method.
 */
public interface AuthClient {
}
