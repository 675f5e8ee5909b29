package unnamed;

import android.view.View;

/**
 * The booking agent spinner's closed view: finds its parts, keeps the option it shows as its tag
 * and turns inert while loading.
 */
public final class BookingAgentViewHolder implements ViewFinder {
    private final View view;

    public BookingAgentViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public View findView(String tag) {
        return view.findViewWithTag(tag);
    }

    public void setData(Object data) {
        view.setTag(data);
    }

    public void setLoading(boolean loading) {
        view.setEnabled(!loading);
    }
}
