/*
 * Stand-in for the app-update SDK's "check finished" listener, which can't be had here.
 */
package com.baidu.autoupdatesdk;

public interface i {

	void a();
}
