/*
 * Stand-in for the WMA (JSR 120) interface, which no registry serves and MicroEmulator 2.0.4
 * lacks. Only what the game calls is declared. It sits on the emulator's class path.
 */
package javax.wireless.messaging;

public interface Message {
}
