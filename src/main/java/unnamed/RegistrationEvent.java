/*
 * Bus event carrying the raw method used to complete a registration.
 */
package unnamed;

public final class RegistrationEvent {
    public final RawLoginMethod registrationMethod;

    public RegistrationEvent(RawLoginMethod registrationMethod) {
        this.registrationMethod = registrationMethod;
    }
}
