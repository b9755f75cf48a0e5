package ext.game.sdk.base.core.common.permission.model;

/**
 * One permission to ask for, with the tip that tells the user why.
 */
public class PermissionItem {

    public String permission;
    public String tipText;
}
