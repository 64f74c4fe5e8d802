// Stand-in for the support library's TaskStackBuilder: hands on to the framework's.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TaskStackBuilder {
	private final android.app.TaskStackBuilder stackBuilder;

	private TaskStackBuilder(Context context) {
		stackBuilder = android.app.TaskStackBuilder.create(context);
	}

	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(context);
	}

	public TaskStackBuilder addParentStack(Class<?> sourceActivityClass) {
		stackBuilder.addParentStack(sourceActivityClass);
		return this;
	}

	public TaskStackBuilder addNextIntent(Intent nextIntent) {
		stackBuilder.addNextIntent(nextIntent);
		return this;
	}

	/** The platform asks every pending intent whether it may be changed; one that does not say is made immutable. */
	public PendingIntent getPendingIntent(int requestCode, int flags) {
		if ((flags & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE)) == 0) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return stackBuilder.getPendingIntent(requestCode, flags);
	}
}
