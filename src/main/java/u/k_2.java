/*
 * Runnable with three shared instances, one per phase. Phase 0 does nothing, phase 1 reads
 * a0.l0_2.F, and any other phase reads ci.q_2.d, discarding the value each time.
 */
package u;

public final class k_2 implements Runnable {
    public static final k_2 NOOP = new k_2(0);
    public static final k_2 PREPARE = new k_2(1);
    public static final k_2 CLEANUP = new k_2(2);
    public final int phase;

    public k_2(int phase) {
        this.phase = phase;
    }

    @Override
    public final void run() {
        // The static reads only make sure the referenced classes are initialized.
        switch (phase) {
            case 0:
                break;
            case 1:
                {
                    a0.l0_2.f_2 defaults = a0.l0_2.F;
                    break;
                }
            default:
                {
                    ci.q_2 instance = ci.q_2.d;
                    return;
                }
        }
    }
}
