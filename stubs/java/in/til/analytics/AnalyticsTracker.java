// Stand-in for the in.til analytics tracker: keeps the events and whether its session is paused; sends nothing.
package in.til.analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTracker {
	private static AnalyticsTracker instance;
	private final List<String[]> events = new ArrayList<String[]>();
	private boolean paused;

	public static synchronized AnalyticsTracker getInstance() {
		if (instance == null)
			instance = new AnalyticsTracker();
		return instance;
	}

	public synchronized void trackEvent(String category, String action) {
		events.add(new String[] { category, action });
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void pauseSession() {
		paused = true;
	}
}
