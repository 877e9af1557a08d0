/*
 * Audio stage format whose shared NOT_SET instance marks that no format has been set.
 */
package audioproc;

public final class StageFormat {
   public static final StageFormat NOT_SET = new StageFormat();
}
