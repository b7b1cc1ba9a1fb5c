/* Stand-in for the game's native library: keeps the pay object and calls its init() on the pay thread. */
#include <jni.h>

static jobject payInstance;

JNIEXPORT void JNICALL Java_net_dranonex_game_GameActivity_payThreadInt(JNIEnv *env, jobject activity,
		jobject pay, jobject assetManager, jbyteArray apk)
{
	payInstance = (*env)->NewGlobalRef(env, pay);
}

JNIEXPORT void JNICALL Java_net_dranonex_game_GameActivity_payThreadCall(JNIEnv *env, jobject activity)
{
	jclass payClass = (*env)->GetObjectClass(env, payInstance);
	(*env)->CallVoidMethod(env, payInstance, (*env)->GetMethodID(env, payClass, "init", "()V"));
}
