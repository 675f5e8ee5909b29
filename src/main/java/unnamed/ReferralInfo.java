/*
 * Immutable holder of the referral partner string, with null-safe equality and hashing.
 */
package unnamed;

public final class ReferralInfo {
    public final String referral;

    public ReferralInfo(String referral) {
        this.referral = referral;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReferralInfo that = (ReferralInfo) o;

        return !(referral != null ? !referral.equals(that.referral) : that.referral != null);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, which matches equals treating two null referrals as equal.
        return referral != null ? referral.hashCode() : 0;
    }
}
