/*
 * Stands in for the native audio engine libZallatixExample behind com.zallatix.SpPlayer: it plays
 * nothing and prints each call with its arguments on one line.
 */
#include <jni.h>
#include <stdio.h>

static void print_string(JNIEnv *env, jstring s)
{
    const char *chars;

    if (s == NULL) {
        printf("null");
        return;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    printf("\"%s\"", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_ZallatixExample(JNIEnv *env, jobject obj,
        jint samplerate, jint buffersize, jstring manufacturer, jint fssz, jint fsoff, jint bpmbase, jint bpmtrue)
{
    printf("SpPlayer.ZallatixExample samplerate=%d buffersize=%d manufacturer=", samplerate, buffersize);
    print_string(env, manufacturer);
    printf(" fssz=%d fsoff=%d bpmbase=%d bpmtrue=%d\n", fssz, fsoff, bpmbase, bpmtrue);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_cleanup(JNIEnv *env, jobject obj)
{
    printf("SpPlayer.cleanup\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onPlayPause(JNIEnv *env, jobject obj, jboolean play)
{
    printf("SpPlayer.onPlayPause play=%s\n", play ? "true" : "false");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onPlay(JNIEnv *env, jobject obj, jint channel)
{
    printf("SpPlayer.onPlay channel=%d\n", channel);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onPause(JNIEnv *env, jobject obj, jint channel)
{
    printf("SpPlayer.onPause channel=%d\n", channel);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onFxSelect(JNIEnv *env, jobject obj, jint value)
{
    printf("SpPlayer.onFxSelect value=%d\n", value);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onFxOff(JNIEnv *env, jobject obj)
{
    printf("SpPlayer.onFxOff\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onFxValue(JNIEnv *env, jobject obj, jint value)
{
    printf("SpPlayer.onFxValue value=%d\n", value);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onCrossfader(JNIEnv *env, jobject obj, jint value)
{
    printf("SpPlayer.onCrossfader value=%d\n", value);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onBackground(JNIEnv *env, jobject obj)
{
    printf("SpPlayer.onBackground\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onForeground(JNIEnv *env, jobject obj)
{
    printf("SpPlayer.onForeground\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onOpen(JNIEnv *env, jobject obj, jstring path, jint channel)
{
    printf("SpPlayer.onOpen path=");
    print_string(env, path);
    printf(" channel=%d\n", channel);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_onOpen2(JNIEnv *env, jobject obj, jstring path, jlongArray offsetAndLength, jint channel)
{
    jsize i, n;
    jlong *values;

    printf("SpPlayer.onOpen2 path=");
    print_string(env, path);
    printf(" offsetAndLength=");
    if (offsetAndLength == NULL) {
        printf("null");
    } else {
        n = (*env)->GetArrayLength(env, offsetAndLength);
        values = (*env)->GetLongArrayElements(env, offsetAndLength, NULL);
        printf("[");
        for (i = 0; i < n; i++) {
            printf(i ? ",%lld" : "%lld", (long long) values[i]);
        }
        printf("]");
        (*env)->ReleaseLongArrayElements(env, offsetAndLength, values, JNI_ABORT);
    }
    printf(" channel=%d\n", channel);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zallatix_SpPlayer_setMusicPitch(JNIEnv *env, jobject obj, jint pitch, jint channel)
{
    printf("SpPlayer.setMusicPitch pitch=%d channel=%d\n", pitch, channel);
    fflush(stdout);
}
