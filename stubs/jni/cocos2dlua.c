/* Stand-in for the game's native library (cocos2d-x engine and Lua scripts): only the two
 * flags that AppActivity asks for. The table is landscape; this is a release build. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_nativeIsLandScape(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_nativeIsDebug(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}
