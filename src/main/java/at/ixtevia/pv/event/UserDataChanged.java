package at.ixtevia.pv.event;

/**
 * This simple event is used to notify outer fragments about a change of user data
 * (login/logout).
 */

public class UserDataChanged {

}
