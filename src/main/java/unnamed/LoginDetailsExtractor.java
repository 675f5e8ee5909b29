/*
 * Contract for normalising a LoginInfo into the id and method sent with login events.
 */
package unnamed;

public interface LoginDetailsExtractor {
    LoginDetails extractLoginDetails(LoginInfo loginInfo);
}
