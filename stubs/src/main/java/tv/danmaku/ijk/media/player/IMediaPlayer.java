/*
 * Stand-in for the ijkplayer media player type (a native player that no registry here serves):
 * the player plug-ins only hand it on, so it holds no members.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
