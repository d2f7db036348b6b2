// Stand-in for Play in-app review's ReviewManager: a review service, not rebuilt here.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

/** No review screen is shown; both steps complete successfully at once. */
public class ReviewManager {

    private static final String TAG = "ReviewManager";

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.i(TAG, "requestReviewFlow: ReviewInfo given");
        return Task.forResult(new ReviewInfo());
    }

    /** Succeeds whatever the user would have chosen, as the real flow does. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i(TAG, "launchReviewFlow: review flow finished");
        return Task.forResult(null);
    }
}
