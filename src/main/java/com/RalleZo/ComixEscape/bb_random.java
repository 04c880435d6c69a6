/*
 * Holds one static seed, initially 1234, shared across the package.
 */
package com.RalleZo.ComixEscape;

class bb_random{
    static int g_Seed=1234;
}
