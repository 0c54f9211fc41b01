// Stand-in for the Permissions plug-in's PermissionHandler: it answers from
// plugins/Permissions/grants.properties as the PermissionsEx stand-in does from its own folder.
package com.nijiko.permissions;

import ru.tehkode.permissions.PermissionManager;

public class PermissionHandler extends PermissionManager {
	public PermissionHandler() {
		super("Permissions");
	}
}
