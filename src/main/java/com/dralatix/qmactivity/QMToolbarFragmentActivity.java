package com.dralatix.qmactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dralatix.core.QMContext;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.topbanana16.R;

/**
 * Screen of a component of the current quick event, named by the intent's "key_component". The
 * layout holds a toolbar, which becomes the action bar, and a fragment container.
 */
public abstract class QMToolbarFragmentActivity extends AppCompatActivity {

    public static final String KEY_COMPONENT = "key_component";

    protected QMComponent qmComponent;
    protected QMContext qmContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMQuickEvent quickEvent = new MultiEventManagerAccessor(this).getMultiEventManager().getCurrentQuickEvent();
        qmContext = quickEvent.getQMContext();
        qmComponent = quickEvent.getQMComponentsByName().get(getIntent().getStringExtra(KEY_COMPONENT));
    }

    protected abstract int getActivityLayout();

    protected abstract void styleViews();

    protected abstract void bindFragments();

    protected abstract void bindContents();

    protected void setupActivity() {
        setContentView(getActivityLayout());
        setSupportActionBar(findViewById(R.id.toolbar));
        bindFragments();
    }

    /**
     * Shows the fragment in the container at once.
     */
    protected void setFragmentContent(QMFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow();
    }

    /**
     * The fragment shown in the container, or null when none of that type is shown.
     */
    protected <T> T getCurrentFragmentContent(Class<T> type) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }
}
