/*
 * Captures only the current user's name for export: from reads CurrentUser.getName and the private
 * constructor stores it.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import unnamed.CurrentUser;

@Deprecated
public class UserDTO {
	public final String name;

	private UserDTO(final String name) {
		this.name = name;
	}

	public static UserDTO from(final CurrentUser currentUser) {
		return new UserDTO(currentUser.getName());
	}

}
