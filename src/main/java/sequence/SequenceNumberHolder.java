package sequence;

/**
 * Wraps one long so callers can share and update it by reference.
 */
public class SequenceNumberHolder {

    // volatile so that every thread reads the latest written value
    public volatile long sequenceNumber;

    public SequenceNumberHolder(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
