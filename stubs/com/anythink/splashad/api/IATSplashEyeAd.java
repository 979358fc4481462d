// Stand-in for the TopOn ad SDK (an ad service that can't be had here): the small ad left after a splash.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
