/*
 * Creates a SocialActionHandler for one login option and tracking context.
 */
package unnamed;

public interface LoginViewFactory {

    SocialActionHandler create(SocialLoginOption option, String socialTrackedContext);
}
