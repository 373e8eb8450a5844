/*
 * Dispatches the click actions of the role add/edit screen through one class whose int type picks
 * the branch accept runs, so each button gets its own instance. The save branch checks the typed
 * name against the activity's weekBeans, takes the colour from the first checked palette entry,
 * builds a CalendarRoleBean and then inserts it, updates it in place, or, for a renamed role,
 * first fetches weeks through the remote repository. The other branches close the screen, open
 * confirmation popups, load all roles for merging, or show the colour picker. All state is read
 * from and written to the activity.
 */
package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.data.AppDataUtils.showLongToast;

import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

/**
 * Type codes: 0 finishes, 1 saves, 2 asks to switch to no subtasks, 3 loads roles for merging, 4
 * opens the colour picker, and any other value offers to delete the role being edited.
 */
public final class CalendarRoleAddClickHandler implements function.ObjectConsumer {
    /**
     * type is fixed at construction and selects the accept branch; activity supplies the binding,
     * lists and repositories that each call reads.
     */
    public final int type; public final CalendarRoleAddActivity activity;

    public CalendarRoleAddClickHandler(CalendarRoleAddActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object v) {
        switch (this.type) {
            case 0:
                kotlin.Unit ex = (kotlin.Unit) v; {
                    this.activity.finish();
                } break;
            case 1:
                kotlin.Unit ex2 = (kotlin.Unit) v; {

                        String name = ((EditText) this.activity.binding.body).getText().toString();

                        // An empty name stops the save with a toast and nothing is written.
                        if (TextUtils.isEmpty(name)) {
                            showLongToast(this.activity.getApplicationContext(), "请输入名称");
                        } else {
                            // The duplicate check needs weekBeans, so saving is refused with a
                            // please-wait toast until that list is set.
                            if (this.activity.weekBeans == null) {
                                showLongToast(this.activity.getApplicationContext(), "数据加载中，请稍候");
                                return;
                            }
                            for (CalendarRoleBean cb : (List<CalendarRoleBean>) this.activity.weekBeans) {
                                // A name matching any existing role is a duplicate unless it is
                                // also the name of the role being edited, so a role may keep its
                                // own name. Editing "Work" and leaving "Work" passes, while typing
                                // "Home" when "Home" exists fails.
                                if (cb.getName().equals(name) && !(this.activity.editingRole != null && this.activity.editingRole.getName().equals(name))) {
                                    showLongToast(this.activity.getApplicationContext(), "角色已存在");
                                    return;
                                }
                            }
                            // Only the first checked palette entry counts; if none is checked,
                            // selectedColor keeps its previous value.
                            for (int i = 0; i < this.activity.colorPalette.size(); i++) {
                                if (((SelectionState) this.activity.colorPalette.get(i)).checked) {
                                    this.activity.selectedColor = ((SelectionState) this.activity.colorPalette.get(i)).title;
                                    break;
                                }
                            }
                            // Stored colours lack the leading "#" that palette titles carry, hence
                            // the prefix before comparing. When editing with both colour and name
                            // unchanged, the save is refused with the same toast.
                            if (this.activity.editingRole != null && this.activity.selectedColor.equals("#" + this.activity.editingRole.getColor())) {
                                if (name.equals(this.activity.editingRole.getName())) {
                                    showLongToast(this.activity.getApplicationContext(), "角色已存在");
                                    return;
                                }
                            }
                            CalendarRoleBean bean = new CalendarRoleBean();
                            bean.setName(name);
                            // substring(1) drops the "#", so "#FF5722" is stored as "FF5722", the
                            // form compared above; selectedColor must therefore be non-empty.
                            bean.setColor(this.activity.selectedColor.substring(1));
                            // A new role takes the switch state; an edited role keeps its existing
                            // autonomous flag whatever the switch shows.
                            bean.setAutonomousBehavior(this.activity.editingRole == null ?  ((SwitchButton) this.activity.binding.section).isChecked() : this.activity.editingRole.isAutonomousBehavior());
                            // The same DispatchListener, code 21, receives the result of whichever
                            // write path runs below.
                            DispatchListener cb = new DispatchListener(this.activity,21);
                            if (this.activity.editingRole == null) {
                                this.activity.repository.insertRole(bean, cb);
                            } else {
                                if (!this.activity.editingRole.getName().equals(name)) {
                                    // A renamed role is not updated directly: weeks across a wide
                                    // date span are fetched first, and ActionDispatcher gets the
                                    // new name, the bean and the callback to carry on the rename.
                                    this.activity.remoteRepository.getWeeksInRange("1970-01-01", "2099-12-31", new ActionDispatcher(this.activity, name, bean, cb, 0));
                                } else {
                                    // Same name with a new colour: the role is updated in place,
                                    // keyed by its current name.
                                    this.activity.repository.updateRole(bean, this.activity.editingRole.getName(), cb);
                                }
                            }
                        }
                } break;
            case 2:
                kotlin.Unit ex3 = (kotlin.Unit) v; {
                    this.activity.hideKeyboard();
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.activity.getApplicationContext(),"确定变为无子任务？","确定");
                    okOrCancelPop.setOkCallback(new CalendarRoleAddListener(this.activity));
                    okOrCancelPop.showPopupWindow();
                } break;
            case 3:
                kotlin.Unit ex4 = (kotlin.Unit) v; {
                    this.activity.hideKeyboard();
                    // CalendarRoleMergeHandler receives the full role list once getAllRoles
                    // returns it.
                    this.activity.repository.getAllRoles(new CalendarRoleMergeHandler(this.activity));
                } break;
            case 4:
                kotlin.Unit ex5 = (kotlin.Unit) v; {
                    // popup options applied to the colour picker before it is shown
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                    // Touching outside or pressing back dismisses the picker, and
                    // destroy-on-dismiss applies because a fresh picker is built on every click.
                    Boolean enabled = Boolean.TRUE;
                    com.lxj.xpopup.core.PopupInfo settings = builder.popupInfo;
                    settings.isDismissOnTouchOutside = enabled;
                    settings.isDestroyOnDismiss = true;
                    settings.isDismissOnBackPressed = enabled;
                    BasePopupView cp = new ColorPickerBottomPop(this.activity, this.activity.selectedColor, new CalendarRoleAddListener(this.activity));
                    // The configured PopupInfo is attached to the view by hand before show(), so
                    // these three options are the ones in effect.
                    cp.popupInfo = settings;
                    cp.show();
                } break;
            default:
                kotlin.Unit ex6 = (kotlin.Unit) v; {
                    // Deletion is offered only while editing, so in add mode this branch does
                    // nothing; the confirm callback is a CalendarRoleMergeHandler, the same class
                    // used in case 3.
                    if (this.activity.editingRole != null) {
                        this.activity.hideKeyboard();
                        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.activity.getApplicationContext(),"是否删除角色(相关任务也会删除)："+this.activity.editingRole.getName());
                        okOrCancelPop.setOkCallback(new CalendarRoleMergeHandler(this.activity));
                        okOrCancelPop.showPopupWindow();
                    }
                } break;
        }
    }
}
