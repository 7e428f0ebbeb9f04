/*
 * Carries a recording status code and an optional message, which stays null when built with the
 * one-argument constructor.
 */
package app.events;

public class RecordStatusEvent {

    public final int    status;
    public       String message;

    public RecordStatusEvent(final int aStatus) {
        status = aStatus;
    }

    public RecordStatusEvent(final int aStatus, final String aMessage) {
        status = aStatus;
        message = aMessage;
    }
}
