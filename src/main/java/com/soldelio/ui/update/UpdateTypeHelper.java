/*
 * Sorts a NewVersionConfig into an UpdateType and answers yes/no questions about it. Every
 * predicate goes through getUpdateType, so a null config or an unrecognised type code counts as
 * UPDATE_TYPE_NORMAL.
 */
package com.soldelio.ui.update;

public class UpdateTypeHelper {
    private static UpdateTypeHelper instance;

    public static UpdateTypeHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateTypeHelper.class) {
                if (instance == null) {
                    instance = new UpdateTypeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True for any FORCE_ level, that is type 2 to 4; hasAnyUpdate computes the same thing.
     */
    public static boolean isUpdateAvailable(NewVersionConfig c) {
        return getUpdateType(c)!= UpdateType.UPDATE_TYPE_NORMAL;
    }

    public static boolean isNormalUpdate(NewVersionConfig c) {
        return getUpdateType(c)==UpdateType.UPDATE_TYPE_NORMAL;
    }

    /**
     * True only for type codes 3 and 4, so type 2 (FORCE_1) gives false here.
     */
    public static boolean isForceUpdate(NewVersionConfig c) {
        return getUpdateType(c)==UpdateType.UPDATE_TYPE_FORCE_3
                ||getUpdateType(c)==UpdateType.UPDATE_TYPE_FORCE_2;
    }

    public static boolean hasAnyUpdate(NewVersionConfig c) {
        return getUpdateType(c)!= UpdateType.UPDATE_TYPE_NORMAL;
    }

    public static boolean isHardForceUpdate(NewVersionConfig c){
        return getUpdateType(c)==UpdateType.UPDATE_TYPE_FORCE_3;
    }
    /**
     * Type 2, 3 and 4 map to FORCE_1, FORCE_2 and FORCE_3; null, type 1 and any other value such
     * as 0 or 5 give NORMAL. Example: type 3 gives FORCE_2, so isForceUpdate is true but
     * isHardForceUpdate is false.
     */
    static UpdateType getUpdateType(NewVersionConfig c){
        if(c==null||c.type==1){
            return UpdateType.UPDATE_TYPE_NORMAL;
        }else if(c.type==2){
            return UpdateType.UPDATE_TYPE_FORCE_1;
        }else if(c.type==3){
            return UpdateType.UPDATE_TYPE_FORCE_2;
        }else if(c.type==4){
            return UpdateType.UPDATE_TYPE_FORCE_3;
        }
        return UpdateType.UPDATE_TYPE_NORMAL;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
