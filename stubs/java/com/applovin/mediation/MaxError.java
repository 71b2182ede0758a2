package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service):
 * why a load or display failed. The app reads nothing from it.
 */
public interface MaxError {
}
