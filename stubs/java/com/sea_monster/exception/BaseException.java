// Stand-in for com.sea_monster.exception.BaseException: the failure of a sea_monster request.
package com.sea_monster.exception;

public class BaseException extends Exception {
}
