// Stand-in for com.sea_monster.network.AbstractHttpRequest: only named as a parameter type; nothing creates or sends one.
package com.sea_monster.network;

public abstract class AbstractHttpRequest {
}
