package com.dralatix.conference.start.startupevents;

import android.os.Bundle;

/**
 * A startup step run by a StartupRunner.
 */
public interface QMStartupEvent {

    /**
     * Gives what the runner posts on the RxBus when the activity this step started returns.
     */
    QMStartupEvent getWaitForResultCallback(boolean isSuccess, Bundle extra);

    boolean shouldStart();

    void setCurrentQuickEventBackground();
}
