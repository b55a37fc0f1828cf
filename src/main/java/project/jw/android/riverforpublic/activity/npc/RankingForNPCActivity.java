package project.jw.android.riverforpublic.activity.npc;

import project.jw.android.riverforpublic.activity.RiverHeadRankActivity;

/**
 * 人大履职's ranking entry (ll_npc_ranking): the deputies see the river heads' ranking, the same
 * list RiverHeadRankActivity shows.
 */
public class RankingForNPCActivity extends RiverHeadRankActivity {
}
