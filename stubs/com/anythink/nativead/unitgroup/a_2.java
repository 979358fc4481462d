// Stand-in for the TopOn ad SDK (an ad service that can't be had here): the base of a network's native ad.
package com.anythink.nativead.unitgroup;

public abstract class a_2 {
}
