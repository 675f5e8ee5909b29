package unnamed;

/**
 * Holds a pending e-mail address for later use.
 */
public final class PendingEmailHolder {
    /**
     * Shared mutable static; SocialActionHandler sets it before showing the email dialog.
     */
    public static String pendingEmail = "";
}
