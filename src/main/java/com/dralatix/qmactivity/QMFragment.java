package com.dralatix.qmactivity;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that component screens show.
 */
public class QMFragment extends Fragment {
}
