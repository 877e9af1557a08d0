/*
 * Audio stage with no members of its own beyond AudioStage's shared EMPTY_BUFFER.
 */
package audio;

public final class ChainStage implements audioproc.AudioStage {
}
