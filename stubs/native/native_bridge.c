/*
 * Stand-in for the game's native side: the engine code that receives the callbacks of
 * com.valvoria.OhayooManager. Each native method prints one line naming the callback and its
 * arguments, so that a run shows what the game would have heard, and hands the same line to
 * com.valvoria.example.NativeLibrary.heard when the host has that class (the launcher and tests do).
 */
#include <jni.h>
#include <stdio.h>

static JNIEnv *current;

static void say(const char *line) {
    printf("native: %s\n", line);
    fflush(stdout);
    JNIEnv *env = current;
    jclass c = (*env)->FindClass(env, "com/valvoria/example/NativeLibrary");
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID m = (*env)->GetStaticMethodID(env, c, "heard", "(Ljava/lang/String;)V");
    if (m == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallStaticVoidMethod(env, c, m, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnAntiAddiction(JNIEnv *env, jclass c) {
    current = env;
    say("nativeOnAntiAddiction()");
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnRealNameSuccess(JNIEnv *env, jclass c,
        jboolean isRealName, jboolean isAdult) {
    current = env;
    char line[96];
    snprintf(line, sizeof line, "nativeOnRealNameSuccess(%s, %s)",
             isRealName ? "true" : "false", isAdult ? "true" : "false");
    say(line);
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnRealNameFail(JNIEnv *env, jclass c, jint code) {
    current = env;
    char line[64];
    snprintf(line, sizeof line, "nativeOnRealNameFail(%d)", (int) code);
    say(line);
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnSDKInitSuccess(JNIEnv *env, jclass c) {
    current = env;
    say("nativeOnSDKInitSuccess()");
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnSDKInitFail(JNIEnv *env, jclass c, jint code) {
    current = env;
    char line[64];
    snprintf(line, sizeof line, "nativeOnSDKInitFail(%d)", (int) code);
    say(line);
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnAdFail(JNIEnv *env, jclass c, jint code) {
    current = env;
    char line[64];
    snprintf(line, sizeof line, "nativeOnAdFail(%d)", (int) code);
    say(line);
}

JNIEXPORT void JNICALL Java_com_valvoria_OhayooManager_nativeOnAdClosed(JNIEnv *env, jclass c) {
    current = env;
    say("nativeOnAdClosed()");
}
