package app.contact;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContactAddActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.pop.ContactActionPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TodoDayOrganizePop;
import com.quasavik.mylibrary.utils.ObjectStorageClient;

import java.io.Serializable;
import java.util.List;

import travel.plan.TravelPlanHomeFragment;
import counter.AnimationOptions;

public final class ContactPopCallback implements ContentSwitchListener, io.reactivex.rxjava3.functions.Consumer {
    public final LifecycleOwner owner;
    public final Object target;
    public final Object items;
    public final int position;
    public final Object data;

    public ContactPopCallback(int position, AnimationOptions target, TravelPlanHomeFragment owner, ObjectStorageClient data, List items) {
        this.owner = owner;
        this.target = target;
        this.items = items;
        this.position = position;
        this.data = data;
    }

    /**
     * Fields are set by role, not by name: for select, items holds the option labels, target the
     * contact, position the contact's role and data the pressed row.
     */
    public ContactPopCallback(LifecycleOwner owner, Object items, Serializable target, int position, Object data) {
        this.owner = owner;
        this.items = items;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    /** A failed save of one upload (travel.plan.RunnableResultCallback's error): the walk goes on as onComplete does. */
    public void onTextConfirmed(String message) {
        onComplete(message);
    }

    public void onComplete(String result) {
        TravelPlanHomeFragment processor = (TravelPlanHomeFragment) owner;
        AnimationOptions counter = (AnimationOptions) target;
        List list = (List) items;
        ObjectStorageClient client = (ObjectStorageClient) data;
        // The failed item is counted before moving on (processUploads reports it). The next index is
        // position + 1; stopping at the end is left to processNext.
        counter.errors++;
        // 继续处理下一项
        processor.processUploads(position + 1, counter, client, list);
    }

    @Override
    public void accept(Object value) {
        TodoDayOrganizePop pop = ((TodoDayOrganizePop) owner);
        int[] typeContainer = (int[]) items;
        int[] values = (int[]) target;
        TextView[] containers = (TextView[]) data;
        // Stores the chosen value in the one-slot array shared with the pop; e.g. position 2 with
        // values {5, 7, 9} writes 9 to typeContainer[0] and colours only the third label blue,
        // leaving the others in the title colour.
        typeContainer[0] = values[position];
        for (int i = 0;i<containers.length;i++){
            TextView container = containers[i];
            boolean isSelected = i == position;

            container.setTextColor(pop.getContext().getColor(isSelected ? R.color.color_blue : R.color.color_title_2));
        }
    }

    @Override
    public void select(int index) {
        ContactListFragment fragment1 = ((ContactListFragment) owner);
        List<String> items = (List<String>) this.items;
        ContactBean target = (ContactBean) this.target;
        View data = (View) this.data;
        // The option text picks the action, so labels must equal those ContactListClickListener
        // adds; unknown text does nothing.
        String result = items.get(index);
        switch (result) {
            case "编辑":
                // A position of 1 is passed as ContactAddActivity's boolean flag.
                ContactAddActivity.launch(fragment1.requireActivity(), target, position == 1);
                break;
            case "联系":
                ContactActionPop contactPop = new ContactActionPop(
                        fragment1.requireActivity(),
                        target.getPhone(),
                        target.getEmail(),
                        target.getAddress(),
                        new ContactActionCallback(fragment1,target)
                );
                // The contact pop is anchored to the pressed row with a fixed height of 210, while
                // the long-press menu computes its own height.
                fragment1.showPopupNearView(contactPop, data, 210);
                break;
            case "设为自己":
                // Marking self happens only through the confirm button, to which
                // ContactActionCallback is handed.
                OkOrCancelPop checkPop = new OkOrCancelPop(fragment1.getContext(),"确定将该联系人设为自己？","确定");
                checkPop.setOkCallback(new ContactActionCallback(fragment1,target));
                checkPop.showPopupWindow();
                break;
            default:
                break;
        }
    }

}
