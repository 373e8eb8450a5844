/*
 * Contract for role storage in which each operation reports through an OperationCallback instead
 * of returning a value.
 */
package app.data2;

import com.quasavik.mylibrary.bean.CalendarRoleBean;

public interface RoleStore {
    void getAllRoles(OperationCallback c);

    /** All roles, as getAllRoles gives them (TodoAggregationFragment's name). */
    default void loadRoles(OperationCallback c) {
        getAllRoles(c);
    }
    void getRole(OperationCallback c, String role);
    /**
     * In SqliteRoleStore, name is the current key of the row to change, so a role can be renamed;
     * a null name falls back to the role's own name.
     */
    void updateRole(CalendarRoleBean role, String name, OperationCallback c);
    void existsRole(OperationCallback c, String role);
    void deleteRole(CalendarRoleBean role, OperationCallback c);
    void insertRole(CalendarRoleBean role, OperationCallback c);
}
