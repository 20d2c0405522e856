/*
 * Stand-in for the native game engine libcocos2dcpp: implements the Java natives of
 * GallaTiaActivity and Facebook, and logs each call with its arguments through android.util.Log
 * (tag cocos2dcpp), so a run or a test can see what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *message) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_gallatia_android_GallaTiaActivity_callBackAdFinished(JNIEnv *env, jclass cls) {
	log_call(env, "callBackAdFinished()");
}

JNIEXPORT void JNICALL Java_gallatia_android_GallaTiaActivity_callBackReturnedDayEvent(JNIEnv *env, jclass cls, jint days) {
	char message[64];
	snprintf(message, sizeof message, "callBackReturnedDayEvent(%d)", (int) days);
	log_call(env, message);
}

JNIEXPORT void JNICALL Java_gallatia_android_Facebook_callBackFBLoginSuccess(JNIEnv *env, jclass cls) {
	log_call(env, "callBackFBLoginSuccess()");
}

JNIEXPORT void JNICALL Java_gallatia_android_Facebook_callBackFBLoginFail(JNIEnv *env, jclass cls) {
	log_call(env, "callBackFBLoginFail()");
}

JNIEXPORT void JNICALL Java_gallatia_android_Facebook_callBackFBRequestSuccess(JNIEnv *env, jclass cls,
		jstring message, jobjectArray recipients) {
	char line[1024];
	const char *text = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
	int n = snprintf(line, sizeof line, "callBackFBRequestSuccess(%s, [", text ? text : "null");
	if (text)
		(*env)->ReleaseStringUTFChars(env, message, text);
	jsize count = recipients ? (*env)->GetArrayLength(env, recipients) : 0;
	for (jsize i = 0; i < count && n < (int) sizeof line; i++) {
		jstring id = (jstring) (*env)->GetObjectArrayElement(env, recipients, i);
		const char *s = id ? (*env)->GetStringUTFChars(env, id, NULL) : NULL;
		n += snprintf(line + n, sizeof line - n, "%s%s", i ? ", " : "", s ? s : "null");
		if (s)
			(*env)->ReleaseStringUTFChars(env, id, s);
	}
	if (n < (int) sizeof line)
		snprintf(line + n, sizeof line - n, "])");
	log_call(env, line);
}

JNIEXPORT void JNICALL Java_gallatia_android_Facebook_callBackFBRequestFail(JNIEnv *env, jclass cls) {
	log_call(env, "callBackFBRequestFail()");
}

JNIEXPORT void JNICALL Java_gallatia_android_Facebook_publishPermissionSuccess(JNIEnv *env, jclass cls) {
	log_call(env, "publishPermissionSuccess()");
}
