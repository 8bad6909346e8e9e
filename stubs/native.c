/*
 * Stand-in for the native libraries libfmodex.so (sound) and libzxy.so (the game's cocos2d-x code
 * and scripts), which ZXY loads with System.loadLibrary. The build compiles this file into both;
 * they hold no code.
 */
int zxy_native_stand_in;
