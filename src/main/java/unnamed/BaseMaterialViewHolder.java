/*
 * Base for material views: the constructor inflates the subclass layout against the host's
 * container, then lets the subclass bind its child views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseMaterialViewHolder implements MaterialView {

    protected View view;
    protected AdContainer host;

    BaseMaterialViewHolder(AdContainer container) {
        host = container;
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        // With attachToRoot false, the view gets the container's layout params but is not added to
        // it.
        this.view = inflater.inflate(getLayoutId(), host.getContainer(), false);
        // initViews runs inside this constructor, before any subclass field initializers.
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected <T extends View> T findView(int id) {
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void release() {
        host = null;
    }

}
