/*
 * Runnable form of the fallback show: shows the lamp only if no fallback has shown it yet, then
 * sets that flag.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

class LampShowRunnable implements Runnable {
  final LampHorseInitializer initializer;

  LampShowRunnable(LampHorseInitializer initializer) {
    this.initializer = initializer;
  }
  
  public void run() {
    if (!this.initializer.fallbackShown) {
      this.initializer.showHorseLamp();
    }
    this.initializer.fallbackShown = true;
  }
}
