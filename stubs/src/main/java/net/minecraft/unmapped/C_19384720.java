/*
 * Stand-in for the game's client-side player controller (the host cannot be had): the client's attack and use
 * requests, which reach the server side as the server's player acting on the server's entity with the same ids.
 */
package net.minecraft.unmapped;

public class C_19384720 {

    /** Asks the server to attack the target. */
    public void m_50913427(C_40996800 player, C_42232651 target) {
        C_40996800 serverPlayer = (C_40996800) m_35907126(player);
        C_42232651 serverTarget = m_35907126(target);
        if (serverPlayer != null && serverTarget != null) serverPlayer.m_62275304(serverTarget);
    }

    /** Asks the server to use (right-click) the target. */
    public boolean m_73350126(C_40996800 player, C_42232651 target) {
        C_40996800 serverPlayer = (C_40996800) m_35907126(player);
        C_42232651 serverTarget = m_35907126(target);
        return serverPlayer != null && serverTarget != null && serverPlayer.m_16644809(serverTarget);
    }

    /** The server world's entity with the same id. */
    private static C_42232651 m_35907126(C_42232651 entity) {
        for (C_42232651 other : C_58204761.f_65920374.f_55120398.f_97717459) {
            if (other.f_11112215 == entity.f_11112215) return other;
        }
        return null;
    }
}
