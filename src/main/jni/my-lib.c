/*
 * my-lib: the app's native key derivation, called by utils.Init.getHashKey().
 * pKeyU is handed the letters of the signing certificate's MD5 and SHA-1 digests (Base64) and
 * returns a 32-letter key: letter i is picked from the input by a fixed stride and shifted
 * within its case by an amount that depends on another input letter and on i.
 */
#include <jni.h>
#include <string.h>

#define KEY_LENGTH 32

static char shift_letter(char c, int by)
{
    if (c >= 'a' && c <= 'z') return (char) ('a' + (c - 'a' + by) % 26);
    if (c >= 'A' && c <= 'Z') return (char) ('A' + (c - 'A' + by) % 26);
    return c;
}

JNIEXPORT jstring JNICALL
Java_com_galleno_freerecharge_utils_Init_pKeyU(JNIEnv *env, jclass cls, jstring letters)
{
    (void) cls;
    if (letters == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, letters, NULL);
    if (in == NULL) return NULL;
    size_t n = strlen(in);
    char key[KEY_LENGTH + 1];
    size_t len = 0;
    if (n > 0) {
        for (size_t i = 0; i < KEY_LENGTH; i++) {
            char picked = in[(i * 13 + 5) % n];
            int by = ((unsigned char) in[(i * 7 + 3) % n] + (int) i) % 26;
            key[len++] = shift_letter(picked, by);
        }
    }
    key[len] = '\0';
    (*env)->ReleaseStringUTFChars(env, letters, in);
    return (*env)->NewStringUTF(env, key);
}
