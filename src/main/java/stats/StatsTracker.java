/*
 * Keeps running counts of updates, writes, adds, byte totals and boolean results, and stamps the
 * latest write, add and non-zero byte record with clock.now(). Trackers come from the constructors
 * or from a Factory that passes its clock to each tracker it creates; the static factory uses
 * Clock.SYSTEM. Only lastAddTime is volatile, adds go through adder, and the other counters are
 * plain fields.
 */
package stats;

public final class StatsTracker {

  public interface Listener {
  }

  public static final Factory factory = new Factory(Clock.SYSTEM);

  public static Factory getFactory() {
    return factory;
  }

  public long updateCount;
  public long writeCount;
  public long writeTime;

  public final LongAdder adder = AdderFactory.create();

  public long totalBytes;

  // Time of the last recordBytes call with a non-zero count.
  public long totalTime;

  public void recordUpdate() {
    updateCount += 1;
  }

  public void recordWrite() {
    writeCount += 1;
    writeTime = clock.now();
  }

  public void recordAdd() {
    adder.add(1);
    lastAddTime = clock.now();
  }

  public void recordBytes(int bytes) {
    if (bytes == 0) {
      return;
    }
    totalBytes += bytes;
    totalTime = clock.now();
  }

  public static final class Factory {
    public final Clock clock;

    public Factory(Clock clock) {
      this.clock = clock;
    }

    public StatsTracker create() {
      return new StatsTracker(clock);
    }
  }

  public final Clock clock;

  public StatsTracker() {
    this(Clock.SYSTEM);
  }

  public StatsTracker(Clock clock) {
    this.clock = clock;
  }

  public volatile long lastAddTime;

  public void recordResult(boolean success) {
    if (success) {
      trueCount++;
    } else {
      falseCount++;
    }
  }

  public long trueCount;

  public long falseCount;
  public Listener listener;

  public void setListener(Listener listener) {
    // Replaces any earlier listener after passing the new value through Checks.checkNotNull.
    this.listener = util.Checks.checkNotNull(listener);
  }

}
