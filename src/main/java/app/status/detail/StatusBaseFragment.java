/*
 * Empty Fragment subclass that the status list and detail fragments extend.
 */
package app.status.detail;

import androidx.fragment.app.Fragment;

public class StatusBaseFragment extends Fragment {
}
