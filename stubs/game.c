/*
 * Stand-in for the game's native library `game`, the engine that is not rebuilt here. Each native
 * method that the Java side declares prints one line naming the call and its values on standard
 * error (Java's System.err, so that it shows in order with the app's own output), and does
 * nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[512];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

#define MAIN(name) Java_com_daldavel_caligochaser_normal_freefull_mm_cn_android_common_MainActivity_##name
#define WRAPPER(name) Java_com_daldavel_wrapper_##name

JNIEXPORT void JNICALL MAIN(MMBillingCallback)(JNIEnv *env, jclass cls, jint paytype)
{
	say(env, "game: MMBillingCallback %d", paytype);
}

JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubInitializeJNI(JNIEnv *env, jclass cls, jobject activity)
{
	say(env, "game: HubInitializeJNI %s", activity ? "activity" : "null");
}

JNIEXPORT void JNICALL WRAPPER(WrapperJinterface_callNativeDownloadProcess)(JNIEnv *env, jobject self)
{
	say(env, "game: callNativeDownloadProcess");
}

JNIEXPORT void JNICALL WRAPPER(WrapperJinterface_callNativeForceStopDownload)(JNIEnv *env, jobject self)
{
	say(env, "game: callNativeForceStopDownload");
}

JNIEXPORT void JNICALL WRAPPER(WrapperJinterface_callNativeDefaultUserInput)(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jstring text = (jstring) (*env)->GetStaticObjectField(env, cls,
		(*env)->GetStaticFieldID(env, cls, "userInputString", "Ljava/lang/String;"));
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
	say(env, "game: callNativeDefaultUserInput %s", chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL WRAPPER(WrapperJinterface_callNativeUserInput)(JNIEnv *env, jobject self, jint cb, jint index, jint code)
{
	say(env, "game: callNativeUserInput cb=%d index=%d code=%d", cb, index, code);
}

JNIEXPORT void JNICALL WRAPPER(WrapperEventHandler_nativeKeyDown)(JNIEnv *env, jclass cls, jint keyCode)
{
	say(env, "game: nativeKeyDown %d", keyCode);
}

JNIEXPORT void JNICALL WRAPPER(WrapperEventHandler_nativeKeyUp)(JNIEnv *env, jclass cls, jint keyCode)
{
	say(env, "game: nativeKeyUp %d", keyCode);
}

JNIEXPORT void JNICALL WRAPPER(WrapperEventHandler_nativeTouch)(JNIEnv *env, jclass cls, jint action, jint pointerId, jfloat x, jfloat y, jint pointCount)
{
	say(env, "game: nativeTouch action=%d id=%d x=%.1f y=%.1f points=%d", action, pointerId, x, y, pointCount);
}

JNIEXPORT void JNICALL WRAPPER(WrapperDirtyRenderer_nativeInit)(JNIEnv *env, jclass cls)
{
	say(env, "game: nativeInit");
}

JNIEXPORT void JNICALL WRAPPER(WrapperDirtyRenderer_nativeResize)(JNIEnv *env, jclass cls, jint width, jint height)
{
	say(env, "game: nativeResize %dx%d", width, height);
}

JNIEXPORT void JNICALL WRAPPER(WrapperDirtyRenderer_nativeRender)(JNIEnv *env, jclass cls)
{
	say(env, "game: nativeRender");
}

JNIEXPORT void JNICALL WRAPPER(WrapperDirtyRenderer_nativeInAppPurchase)(JNIEnv *env, jclass cls)
{
	say(env, "game: nativeInAppPurchase");
}

JNIEXPORT void JNICALL WRAPPER(GyroManager_nativeAccelerometer)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	say(env, "game: nativeAccelerometer %.1f %.1f %.1f", x, y, z);
}
