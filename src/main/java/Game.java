/*
 * Runs a side-scrolling action game on a fixed 176 by 208 full-screen canvas. A thread started by
 * the constructor calls Game_Cycle about every 60 ms, which hands control to the Run method for
 * the current game_state, or to Interrupt_Run while a fade, pause or dialog is active. Most Run
 * methods end with refresh, so paint then calls the matching Draw method, which uses the g and dg
 * captured for that paint. keyPressed and keyReleased only record key_state and flags, and Run
 * methods consume a press by clearing key_pressed. A stage is read from a resource map into tile
 * and block grids plus Vectors of small int arrays for scenery, items, enemies, messages and
 * projectiles, and every sprite is drawn from frame tables loaded from .bin resources. Stage
 * progress, best score and the sound flag are kept in three record stores.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Runnable supplies the main loop that the constructor starts on its own thread, and
 * PlayerListener lets playerUpdate restart the background MIDI when it reaches the end of the
 * media.
 */
public class Game extends FullCanvas implements Runnable,PlayerListener{
    /**
     * Used only after the main loop ends, to destroy and close the MIDlet.
     */
    private Main parent;//主类

    /*图形显示变量*/
    private Graphics g;
    /**
     * g and dg are replaced at the start of every paint; every Draw helper and cls or alpha_fade
     * draw through them, so they must only be called from inside paint.
     */
    private DirectGraphics dg;

    /**
     * Layout constants elsewhere (soft keys at y 196, status bars at y 173 and 185, tile counts
     * per screen) all assume this 176 by 208 size.
     */
    private static final int screen_w=176;
    private static final int screen_h=208;

    /**
     * Fixed row pitch for menu, help and dialog text, used instead of the measured font height.
     */
    private static final int FONT_H=15;
    private Font font_s = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    private Font font_m= Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);

    /**
     * Serves both as a setColor value and as the 12-bit colour given to alpha_fade; in both it is
     * black.
     */
    private static final int COLOR_444_BLACK=0x000;

    private Random Rand=new Random();

    /*声音/音乐变量*/
    private final int MUSIC_START=0;
    /**
     * Indices into both music and sound; each music row is tone data handed to Sound with
     * FORMAT_TONE.
     */
    private final int MUSIC_OVER=1;
    private final int MUSIC_PLAYER_ATTACK=2;
    private final int MUSIC_PLAYER_SUFFER=3;
    private byte[][] music={{
            2,74,58,64,4,0,31,30,-126,109,33,3,77,32,66,16,38,-46,16,48,-62,4,32,-62,109,33,2,-51,0,
    },{
            2,74,58,64,4,0,53,30,-78,-43,39,82,53,49,82,-43,39,82,53,81,-118,-106,-87,58,
            -111,-86,76,85,6,24,97,-122,-40,114,10,34,-62,20,73,18,0,0,
    },{
            2,74,58,64,4,0,9,24,
            70,-120,39,64,0,
    },{
            2,74,58,64,4,0,7,24,-126,-112,0,
    },
    };
    /**
     * playSound receives a slot from here together with the tone data of the same index.
     */
    private Sound[] sound=new Sound[4];//声音
    private Thread thread;

    /*多媒体*/
    private Player player;

    /*主循环变量*/
    public boolean game_run=true;//循环运行标志
    /**
     * Frames completed in the last whole second, updated once per second by run.
     */
    private int game_framePerSec=0;//每秒帧数
    /**
     * Counts frames within the current second and restarts at 1 each second; most animation steps
     * only on even values of it, roughly halving their speed.
     */
    private int game_count=0;//每秒内帧数
    private long game_second=0;//秒单位时间
    private long game_time=0;//毫秒单位时间

    /*游戏流程变量*/
    private static final int GAME_LOGO=0x100;//厂商LOGO
    /**
     * game_state combines one of these screen codes with a sub-code in the low bits by OR, for
     * example GAME_START|GAME_MENU_HELP is 0x301 and GAME_PROCESS|GAME_PROCESS_OVER is 0x404;
     * Game_Cycle and paint both switch on those combined values.
     */
    private static final int GAME_COVER=0x200;//游戏封面
    private static final int GAME_START=0x300;//开始菜单
    private static final int GAME_PROCESS=0x400;//游戏流程

    private static final int GAME_MENU_HELP=0x01;//游戏帮助
    private static final int GAME_MENU_SET=0x02;//游戏设置

    private static final int GAME_PROCESS_INTRO=0x01;//游戏简介
    private static final int GAME_PROCESS_START=0x02;//游戏开始
    private static final int GAME_PROCESS_PASS=0x03;//过关提示
    private static final int GAME_PROCESS_OVER=0x04;//游戏结束
    private static final int GAME_PROCESS_WIN=0x05;    // 游戏胜利提示
    private int game_state=GAME_LOGO;//游戏流程状态

    /*LOGO模块变量*/
    private int logo_state=0;//LOGO状态
    /**
     * Counts Logo_Run calls since the current logo appeared; Logo_Run resets it when switching
     * images.
     */
    private int logo_frame=0;//LOGO帧数
    /**
     * Logo_Init fills the first two slots, and logo_state selects which one Logo_Draw shows.
     */
    private Image[] logo_pic=new Image[3];//LOGO图片

    /*游戏封面模块变量*/
    private Image cover_pic=null;//封面图片
    /**
     * Loaded by Start_Init and drawn by Bground_Draw on every menu, loading, pass, win and
     * game-over screen.
     */
    private Image cover_bg_pic=null;//背景图片

    /*游戏开始模块变量*/
    private int start_num=0;//游戏开始条目编号
    /**
     * These values must follow the order of start_item, since start_num indexes that array and
     * Start_Run switches on it.
     */
    private static final int START_NUM_NEW=0;//NEW GAME
    private static final int START_NUM_CONTINUE=1;//CONTINUE GAME
    private static final int START_NUM_SET=2;//GAME SET
    private static final int START_NUM_HELP=3;//GAME HELP
    private static final int START_NUM_EXIT=4;//END GAME
    private String[] start_item={"新的游戏","继往开来","游戏设置","帮助信息","退出游戏",};
    /**
     * Set when the player leaves a running stage with the left soft key; while set the start menu
     * offers BACK, which resumes the stage without reloading it.
     */
    private boolean isRun=false;//快速开局标志

    /*游戏帮助模块变量*/
    private int help_state=0;//帮助流程状态
    /**
     * help_state is HELP_MAIN on the list, otherwise help_num+1, so the values 1 to 4 line up with
     * the four entries of help_menu.
     */
    private final int HELP_MAIN=0;//帮助主菜单
    private final int HELP_INTRO=1;//游戏简介
    private final int HELP_RULER=2;//游戏规则
    private final int HELP_CONTROL=3;//操作方法
    private final int HELP_CREDIT=4;//版权信息

    private int help_num=0;//帮助主菜单编号
    private int help_menu_num=0;//帮助子菜单编号
    private String[] help_menu={"游戏简介","游戏规则","操作方法","版权信息",};//帮助主菜单
    /**
     * Indexed as [entry][screen][line]; an entry is read from its resource when chosen and dropped
     * again when the player backs out.
     */
    private String[][][] help_txt=new String[help_menu.length][][];//帮助信息

    /*游戏设置模块变量*/
    private boolean music_off=false;//音乐关闭标志

    /*游戏流程介绍变量*/
    private String[] intro_txt={
        "在吸血鬼猖狂的年代里，","出现了专门以猎杀吸血","鬼为职业的猎人，肯就","是其中的一个。传说只","要得到吸血鬼首领的心",
        "脏，就能拥有一种异能","，实现自己的愿望。肯","为着不为人知的身世开","始寻找吸血鬼。",
    };
    /**
     * Grows by one per cycle; the intro lines are drawn that many pixels higher, so the text
     * scrolls upward one pixel per frame.
     */
    private int intro_step=0;//文字滚动步数

    /*过关模块变量*/
    private int sp_state;//过关动画状态
    /**
     * sp_frame counts cycles inside the current sp_state phase of the pass screen, and in phase 1
     * is also the frame of the upgrade animation.
     */
    private int sp_frame;//过关动画帧数

    /*游戏结束模块变量*/
    private boolean isNewRecord=false;//新纪录标志
    /**
     * Loaded on the first game over and kept for later ones.
     */
    private Image gameover_pic=null;//GAME OVER 图片

    /*游戏关卡变量*/
    private int stage_num=0;//关卡序号

    /*屏幕变量*/
    private static final int UI_BAR=0x06;//横条
    /**
     * These codes are action indices in the player action table; SoftKey_Draw passes them to
     * ui_draw, which draws frame 0 of that action as the soft-key icon.
     */
    private static final int UI_CMD_OK=0x07;//确定
    private static final int UI_CMD_BACK=0x08;//返回
    private static final int UI_CMD_MENU=0x09;//菜单

    private static final int SOFTKEY_LEFT_X=5;//左功能键横坐标
    private static final int SOFTKEY_LEFT_Y=196;//左功能键纵坐标
    private static final int SOFTKEY_RIGHT_X=161;//右功能键横坐标
    private static final int SOFTKEY_RIGHT_Y=196;//右功能键纵坐标
    /**
     * Zero marks a soft key with no icon; SoftKey_Draw skips it.
     */
    private static final int UI_CMD_NULL=0x0000;//没有动作

    private int left_key=0;//左功能键状态
    /**
     * left_key and right_key only choose which icons are drawn; the Run methods read the soft keys
     * through key_state whatever icon is shown.
     */
    private int right_key=0;//右功能键状态

    /*界面UI素材*/
    private Image ui_pic;//UI 图片

    /*玩家变量*/
    private short[][][] player_act_info=null;//角色动作信息
    /**
     * LEFT and RIGHT are -1 and +1 so that multiplying a speed or offset by a direction gives a
     * signed displacement, and negating one turns a sprite around.
     */
    private static final int LEFT=-1;//向左
    private static final int RIGHT=1;//向右

    /**
     * Each state value is also the base action index in player_act_info; Player_Draw adds
     * player_class, so with a spacing of 4 each state has one variant per class, while frame-count
     * lookups use player_state&0xff, the base action. Actions below 10 hold the sword wave (0),
     * items (2 to 5) and UI icons (7 to 9), and action 42 is the upgrade animation.
     */
    private static final int PLAYER_STATE_STAND=10;//主角状态 站立
    private static final int PLAYER_STATE_MOVE=14;//主角状态 移动
    private static final int PLAYER_STATE_ATTACK=18;//主角状态 攻击
    private static final int PLAYER_STATE_SPECIAL=22;//主角状态 大招
    private static final int PLAYER_STATE_JUMP=26;//主角状态 跳跃
    private static final int PLAYER_STATE_SQUAT=30;//主角状态 下蹲
    private static final int PLAYER_STATE_SUFFER=34;//主角状态 受伤
    private static final int PLAYER_STATE_DEAD=38;//主角状态 死亡

    private int player_state=PLAYER_STATE_STAND;//主角状态
    private int player_dir=RIGHT;//主角朝向
    /**
     * Set to stage_num when a stage loads and raised by one during the pass animation; it selects
     * the sprite variant and is subtracted from every hit the player takes.
     */
    private int player_class=0;//主角类型
    private byte player_frame=0;//主角帧数

    private int player_x=88;//主角横坐标
    private int player_y=40;//主角纵坐标
    /**
     * player_tx, player_ty, player_tw and player_th are scratch values shared by several methods;
     * they hold tile coordinates in movement code but pixel rectangles in Player_Attack_Process.
     */
    private int player_tx=0;//主角横向瓦片坐标
    private int player_ty=0;//主角纵向瓦片坐标
    private int player_tw=0;//主角宽度瓦片坐标
    private int player_th=0;//主角高度瓦片坐标

    /**
     * Positive means upward, because Player_JumpY_Process subtracts it from player_y after
     * lowering it by PLAYER_JUMP_ACC each step.
     */
    private int player_speed_y=0;//主角纵向速度
    /**
     * Holds a magnitude only; the sign comes from player_dir when the move is applied.
     */
    private int player_speed_x=0;//主角横向速度

    /**
     * Both bars are drawn at 3 px per point, so the maximum of 48 spans 144 px of the status bar.
     */
    private int player_hp=PLAYER_HP_MAX;//主角血量
    private static final int PLAYER_HP_MAX=48;//血量上限
    private int player_mp=PLAYER_MP_MAX;//主角魔法值
    private static final int PLAYER_MP_MAX=48;//魔法上限

    private int player_mark=0;//主角分数

    /**
     * Set only on landing from the hurt knockback and cleared after 16 cycles; while set
     * Enemy_Act_Test ignores hits and Player_Draw makes the player blink.
     */
    private boolean isInvincible=false;//无敌标志
    private int invincible_count=0;//无敌帧数

    private static final int PLAYER_MOVE_SPEED=2;    // 玩家移动速度
    private static final int PLAYER_JUMP_X_SPEED=4;    // 玩家水平跳跃最大速度
    private static final int PLAYER_JUMP_Y_START_SPEED=12;//玩家竖直跳
    private static final int PLAYER_SUFFER_X_SPEED=4;//玩家横向抛投速度
    private static final int PLAYER_SUFFER_Y_START_SPEED=6;//玩家向上抛出速度

    private static final int PLAYER_JUMP_ACC=2;//跳跃纵向加速度
    /**
     * player_y sits 10 px above the feet, so the foot tile row is (player_y+10)/16; map loading
     * subtracts this from the stored foot positions of the player, items and enemies.
     */
    private static final int PLAYER_FEET_REL=10;//跳跃位置相对原点坐标 脚底

    /**
     * Besides being the damage of one sword hit, it sets the 4 px look-ahead in
     * Player_Move_Process and the 4 by 4 hit box of the sword wave.
     */
    private static final int PLAYER_POWER=4;//普通攻击伤害值
    /**
     * Read as {reach behind, reach ahead, height above, depth below}. Facing left the box is x-24
     * wide 24-1=23 px, ending at x-1; facing right it starts at x+1 and is 23 px wide; vertically
     * it spans y-10 for 16 px.
     */
    private static final int[] PLAYER_ACT_AREA={24,-1,10,6};// 攻击范围
    /**
     * Shared scratch rectangles {x, y, w, h}; Sprite_Suffer_Area replaces them with new arrays,
     * while the enemy attack code writes into whichever array they currently hold.
     */
    private int[] e_area=new int[4];//敌人防守区域
    private int[] p_area=new int[4];//玩家攻击区域

    /*敌人变量*/
    private Image player_pic;//角色图片
    /**
     * Filled on demand while a map is read, only for enemy types that map uses, and kept for later
     * stages.
     */
    private Image[] enemy_pic=new Image[6];//敌人图片
    private short[][][][] enemy_act_info=new short[6][][][];//敌人动作信息

    /**
     * Each element is an int[9] indexed by the ENEMY_ field constants below.
     */
    private Vector enemy_vec=new Vector();//敌人敌人向量
    private static final int ENEMY_NUM=6;// 敌人的类型数目
    private static final int ENEMY_TYPE=0;// 敌人的类型
    private static final int ENEMY_STATE=1;// 敌人的状态
    private static final int ENEMY_DIR=2;// 敌人的朝向
    private static final int ENEMY_X=3;// 敌人横坐标
    private static final int ENEMY_Y=4;// 敌人纵坐标
    private static final int ENEMY_FRAME=5;// 敌人帧数
    private static final int ENEMY_COUNT=6;//敌人延时参数
    private static final int ENEMY_HP=7;//敌人血量
    private static final int ENEMY_ACTIVE=8;//敌人激活标志

    /**
     * The type value indexes enemy_pic and enemy_act_info and names the resources /res/eN.png and
     * /res/eN.bin.
     */
    private static final int ENEMY_TYPE_BAT=0;// 蝙蝠
    private static final int ENEMY_TYPE_TREE=1;// 食人树
    private static final int ENEMY_TYPE_CABRITE=2;// 岩羊怪
    private static final int ENEMY_TYPE_DRAGON=3;// 飞龙怪
    private static final int ENEMY_TYPE_GHOST=4;// 幽灵怪
    private static final int ENEMY_TYPE_BOSS=5;// boss

    /**
     * The low byte of every enemy state is its action index (read as state&0xff) and the high byte
     * separates states that share an action, as STAND 0x0202 and MOVE 0x0302 both draw action 2.
     * SUFFER is 0 and DEAD is 0x0101 for every type, which is why Player_Act_Test can set the bat
     * constants on any enemy.
     */
    private static final int BAT_STATE_SUFFER=0;//蝙蝠受伤状态
    private static final int BAT_STATE_DEAD=0x0101;//蝙蝠阵亡状态
    private static final int BAT_STATE_STAND=0x0202;//蝙蝠正常状态
    private static final int BAT_STATE_MOVE=0x0302;//蝙蝠移动状态

    private static final int BAT_MOVE_SPEED=3;    // 蝙蝠移动速度
    private static final int BAT_POWER=4;    // 蝙蝠的攻击力
    private static final int BAT_MARK=80;    // 蝙蝠分数

    private static final int TREE_STATE_SUFFER=0;//食人树受伤状态
    private static final int TREE_STATE_DEAD=0x0101;//食人树阵亡状态
    private static final int TREE_STATE_STAND=0x0202;//食人树正常状态
    private static final int TREE_STATE_ATTACK=0x0303;//食人树攻击状态

    private static final int TREE_POWER=6;//食人树的攻击力
    private static final int TREE_MARK=100;//食人树分数
    /**
     * Read like PLAYER_ACT_AREA: facing left the bite covers x-28 to x, facing right x to x+28,
     * and vertically y-14 for 14-6=8 px.
     */
    private static final int[] TREE_ACT_AREA={28,0,14,-6};//攻击范围

    private static final int CABRITE_STATE_SUFFER=0;//岩羊怪受伤状态
    private static final int CABRITE_STATE_DEAD=0x0101;//岩羊怪阵亡状态
    private static final int CABRITE_STATE_STAND=0x0202;//岩羊怪正常状态
    private static final int CABRITE_STATE_MOVE=0x0303;//岩羊怪移动状态
    private static final int CABRITE_STATE_ATTACK = 0x0404; // 岩羊怪攻击状态

    private static final int CABRITE_POWER=6;//岩羊怪攻击力
    private static final int CABRITE_MARK=120;//岩羊怪分数
    private static final int[] CABRITE_ACT_AREA={28,0,14,-6};//攻击范围

    /**
     * Refreshed by Cabrite_Scan for the current rock goat each cycle before its state switch reads
     * it.
     */
    private boolean scan_result=false;//扫描结果

    private static final int DRAGON_STATE_SUFFER=0;//幽龙怪受伤状态
    private static final int DRAGON_STATE_DEAD=0x0101;//幽龙怪阵亡状态
    private static final int DRAGON_STATE_STAND=0x0202;//幽龙怪正常状态
    private static final int DRAGON_STATE_ATTACK = 0x0303; // 幽龙怪攻击状态

    private static final int DRAGON_POWER=6;//幽龙怪攻击力
    private static final int DRAGON_MARK=80;//幽龙怪分数

    private static final int GHOST_STATE_SUFFER=0;//幽灵怪受伤状态
    private static final int GHOST_STATE_DEAD=0x0101;//幽灵怪阵亡状态
    private static final int GHOST_STATE_STAND=0x0202;//幽灵怪正常状态
    private static final int GHOST_STATE_MOVE=0x0302;//幽灵怪移动状态
    private static final int GHOST_STATE_ATTACK=0x0402;//幽灵怪攻击状态

    private static final int GHOST_POWER=6;//幽灵怪攻击力
    private static final int GHOST_MARK=60;//幽灵怪分数

    private static final int BOSS_STATE_SUFFER=0;//boss受伤状态
    private static final int BOSS_STATE_DEAD=0x0101;//boss阵亡状态
    private static final int BOSS_STATE_REST=0x0202;//boss修整状态
    private static final int BOSS_STATE_STAND=0x0303;//boss正常状态
    private static final int BOSS_STATE_MOVE=0x0403;//boss移动状态
    private static final int BOSS_STATE_MATTACK=0x0504;//boss飞斧攻击状态
    private static final int BOSS_STATE_ATTACK=0x0605;//boss下跪攻击状态
    private static final int BOSS_STATE_FALL=0x0703;//boss下落状态

    private static final int BOSS_POWER=10;//boss攻击力
    private static final int BOSS_MARK=2000;//boss分数
    /**
     * Action indices in the boss action table used to draw and measure the boss fire and its
     * ground spark.
     */
    private static final int FIRE1=6,FIRE2=7,FIRE3=8;  // 鬼火状态
    private static final int BOSS_SPEED_X=6;//boss移动速度 横向
    private static final int BOSS_SPEED_Y=3;//boss移动速度 纵向

    /**
     * Index of the waypoint in BOSS_POS that the boss is heading to.
     */
    private int boss_pos=0;//boss位置
    /**
     * Each row is {x, y, next index}, forming the loop 0 to 2 to 1 to 3 and back to 0; the walking
     * code advances along it by reading column 2. Row 2 lies at x -160, left of the map origin.
     */
    private static final int[][] BOSS_POS={ // boss行走路线
        // 横坐标  纵坐标  下一站序号
        {16*9,88,2},
        {16*2,88,3},
        {16*-10,130,1},
        {16*21,130,0},
    };
    /**
     * Both reach values are 12, so the charge box is 24 px wide around the boss whatever its
     * facing, from y-4 for 12 px.
     */
    private static final int[] BOSS_ACT_AREA={12,12,4,8}; // boss的攻击范围

    /*游戏场景变量*/
    private static final int TILE_SIZE=16;//瓦片尺寸
    /**
     * TILE_SIZE is used for the map grid and BLOCK_SIZE for distances and camera offsets; both are
     * 16 px.
     */
    private static final int BLOCK_SIZE=16;//瓦片尺寸
    /**
     * Defaults only; Stage_Info_Run replaces both with the size bytes of the map file.
     */
    private int map_w=40;//地图宽度
    private int map_h=24;//地图高度

    /**
     * Top-left of the view in world pixels; Map_Run moves only screen_x, and screen_y is set once
     * per stage load.
     */
    private int screen_x=0;//屏幕位置横坐标
    private int screen_y=0;//屏幕位置纵坐标
    /**
     * Parallax offset: a third of screen_x, wrapped by the background width and negated, so it
     * lies between minus that width and 0.
     */
    private int bground_x=0;//背景起始横坐标

    /**
     * Tile values: 0 is empty, 1 to 100 mean tile n-1, above 100 mean tile n-101 drawn mirrored.
     */
    private byte[][] map_info;//地图信息
    /**
     * Only the value 1 counts as solid; Block_Test turns it into 6 and everything else into 0.
     */
    private byte[][] block_info;//地图障碍信息
    private Image tile_pic;//地图图片
    private Image[] tile_pic_buf=new Image[4];//地图图片池
    private int tile_flip=0;//图像翻转状态
    private int tile_num=0;//瓦片索引
    private Image bg_pic;//背景图片
    private Image[] bg_pic_buf=new Image[4];//背景图片池
    /**
     * Visible tile range computed by Map_Draw each frame.
     */
    private short map_start_w;//横向循环起始坐标
    private short map_end_w;//横向循环终止坐标
    private short map_start_h;//纵向循环起始坐标
    private short map_end_h;//纵向循环终止坐标
    private short[] map_edge=new short[2];//地图边界坐标，0：横坐标右界，1：纵坐标下界
    /**
     * Block_Test returns only 0 or 6, so values below 4 are passable and values of 4 or more are
     * solid.
     */
    private static final int BLOCK_NULL=4;//阻挡判定界限

    private static final int SCENERY_TYPE=0;   // 地面装饰物的类型
    private static final int SCENERY_DIR=1;    // 地面装饰物的朝向
    private static final int SCENERY_X=2;    // 地面装饰物的横坐标
    private static final int SCENERY_Y=3;    // 地面装饰物的纵坐标

    private static final int SCENERY_TYPE_STREE=0;// 矮树
    private static final int SCENERY_TYPE_LTREE=1;// 高树
    private static final int SCENERY_TYPE_WALL=2;// 墙壁
    private static final int SCENERY_TYPE_RAG=3;// 破布
    private static final int SCENERY_TYPE_STELAE=4;// 石碑
    private static final int SCENERY_TYPE_GATE=5;// 大门

    /**
     * Each element is {type, dir, left x, top y, 0}, built by Scenery_Create.
     */
    private Vector scenery_vec=new Vector(); // 地面装饰物向量
    private static final int SCENERY_TYPE_NUM=6; // 装饰物类型数
    private Image[] scenery_pic=new Image[SCENERY_TYPE_NUM]; // 地面装饰物图片

    private static final int GOOD_TYPE=0;// 物品的类型
    private static final int GOOD_DIR=1;// 物品的方向
    private static final int GOOD_X=2;// 物品的横坐标
    private static final int GOOD_Y=3;// 物品的纵坐标
    /**
     * GOOD_FRAME is also the item's phase: 0 falling, 1 on the ground, 2 and above the pickup
     * animation.
     */
    private static final int GOOD_FRAME=4;// 物品的帧数

    /**
     * Item types start at 2 because the type is also the action index in the player table that
     * draws the item.
     */
    private static final int GOOD_TYPE_GOLD=2;// 金币
    private static final int GOOD_TYPE_HP=3;    // 血量
    private static final int GOOD_TYPE_MP=4;    // 魔法值
    private static final int GOOD_TYPE_KEY=5;    // 出口

    private int good_tx=0;//物品横向瓦片坐标
    private int good_ty=0;//物品纵向瓦片坐标

    /**
     * Each element is {type, dir, x, y, frame}, built by Good_Create.
     */
    private Vector good_vec=new Vector();// 物品与饰品向量
    /**
     * Holds sword waves, dragon fire, boss fire and its sparks; Weapon_Draw moves, tests and
     * removes them.
     */
    private Vector weapon_vec=new Vector(); // 普通攻击的武器向量

    /*武器变量*/
    private static final int WEAPON_TYPE=0;// 武器的类型
    /**
     * Each weapon is {type, dir, x, y, frame}; WEAPON_TYPE_WAVE also serves as the player action
     * index drawn for the wave.
     */
    private static final int WEAPON_DIR=1;// 武器的方向
    private static final int WEAPON_X=2;// 武器的横坐标
    private static final int WEAPON_Y=3;    // 武器的纵坐标
    private static final int WEAPON_FRAME=4;// 武器的帧数
    private static final int WEAPON_TYPE_WAVE=0;// 普通攻击的剑刃
    private static final int WEAPON_TYPE_FIRE=1;// 飞龙怪发的火
    private static final int WEAPON_TYPE_BFIRE=2;// boss发的鬼火
    private static final int WEAPON_TYPE_BSPARK=3;// boss鬼火落到地面产生的火花

    /**存储游戏数据变量*/
    private static final int STAGE_RECORD=0;// 关卡记录
    /**
     * The type number, turned into a string, is also the name of the record store that holds it.
     */
    private static final int TOP_RECORD=1;    // 记录纪录
    private static final int SOUND_RECORD=2;// 音乐记录
    private int record_sta_mark=0;//关卡分数
    private int record_sta_num=0;//关卡位置
    private int record_top_mark=0;//最高记录
    private boolean record_sound_off=false;//音乐开关状态

    /*状态机变量*/
    private boolean interrupt_on=false;//中断标志
    /**
     * When true, paint skips the game-state drawing, so only soft keys and the interrupt overlay
     * are drawn.
     */
    private boolean screen_invalidate=false;//屏幕失效标志
    private int interrupt_style=0;//中断类型
    private static final int INTERRUPT_NULL=0;// 无中断
    private static final int INTERRUPT_STOP=1;// 暂停
    private static final int INTERRUPT_DIALOG=2;// 对话
    private static final int INTERRUPT_SYS=3;    // 系统提示
    private static final int INTERRUPT_FADE_IN=5;    // 屏幕淡入
    private static final int INTERRUPT_FADE_OUT=6;    // 屏幕淡出
    private static final int INTERRUPT_FADE_WINDOW=7;    // 窗帘效果

    /**
     * The fade colour goes to alpha_fade as a 12-bit 444 value, not a 24-bit one.
     */
    private int screen_fade_color=0;    // 淡入的色彩
    private int screen_fade_frame=0;    // 淡入的帧数
    /**
     * Screen_fade_Init sets the total to 15 and Interrupt_Run adds 4 per cycle, so a fade lasts
     * four cycles.
     */
    private int screen_fade_frameSum=0;    // 淡入的总帧数

    /*暂停模块变量*/
    private static final int STOP_BOX_W=80;    // 暂停提示框的宽
    /**
     * Box size that Stop_Draw centres to place the pause marker and label.
     */
    private static final int STOP_BOX_H=64;    // 暂停提示框的高

    private String[] stop_item={"暂停",};// 暂停菜单
    /**
     * Selects the row in stop_item; it is set to 0 when pausing and the list has a single entry.
     */
    private int stop_num=0;// 指定光标的横坐标

    private static final int STOP_NUM_BACK=0;    // 继续
    private static final int STOP_NUM_MENU=1;    // 返回主菜单

    /*对话框模块变量*/
    private Vector msg_vec=new Vector(); // 消息向量
    /**
     * Each message is {type, index into msg_txt, x, y, active}.
     */
    private static final int MSG_TYPE=0;// 消息的类型
    private static final int MSG_ID=1;    // 消息的序号，对应文字数组索引
    private static final int MSG_X=2;    // 消息的横坐标
    private static final int MSG_Y=3;    // 消息的纵坐标
    private static final int MSG_ACTIVE=4;    // 消息的激活标志

    private static final int MSG_TYPE_DIALOG1=1;// 任务提示
    private static final int MSG_TYPE_SYS=2;    // 系统提示
    private static final int MSG_TYPE_DIALOG2=3;    // 过关提示

    /**
     * Set by picking up the key item or by the boss finishing its death animation; Msg_Run opens
     * DIALOG2 messages only while it is true.
     */
    private boolean isPassed=false;//过关标志
    private String[] msg_txt;// 消息
    private int dialog_num=0;    // 消息的序号
    /**
     * Index of the first character of the dialog page being shown; Dialog_Draw advances it by the
     * characters it fits on each line.
     */
    private int dialog_seek=0;    // 文字显示的句首索引
    /**
     * Dialog_Draw draws the text box only while this is true, and clears it after drawing a full
     * page.
     */
    private boolean dialog_update=false;//位图更新标志
    private boolean dialog_over=false;// 对话框结束标志
    private int dialog_state=0; // 消息的状态
    private int dialog_frame=0; // 消息的帧

    /*按键变量*/
    //按钮动作
    private static final int BUTTON_UP=0x01;//向上
    /**
     * key_state holds one of these codes, chosen by keyPressed from the game action or the key
     * code.
     */
    private static final int BUTTON_DOWN=0x02;//向下
    private static final int BUTTON_LEFT=0x03;//向左
    private static final int BUTTON_RIGHT=0x04;//向右
    private static final int BUTTON_ATTACK=0x05;//普通攻击
    private static final int BUTTON_SPECIAL=0x06;//大招
    private static final int BUTTON_SOFT1=0x07;//左功能键
    private static final int BUTTON_SOFT2=0x08;//右功能键
    private static final int BUTTON_NUM1=0x09;//左跳
    private static final int BUTTON_NUM3=0x0a;//右跳
    private static final int BUTTON_STAR=0x0b;//星号键

    private int key_state=0;//按键状态
    /**
     * Set by every key press and cleared by whichever handler acts on it, so one press triggers
     * one action.
     */
    private boolean key_pressed=false;//按键按下
    /**
     * Set on release and handled at the end of Game_Cycle, which then clears key_state.
     */
    private boolean key_released=false;//按键松开

    /**
     * serviceRepaints blocks until paint has run, so the frame is drawn on the loop thread's
     * schedule right after the logic that changed it.
     */
    private void refresh(){
        repaint();
        serviceRepaints();
    }

    private void printf(String info){//打印调试信息
        System.out.println(info);
    }

    /**
     * Resets the clip first, since sprite and tile drawing leave smaller clips behind.
     */
    private void cls(int rgb){//清屏
        g.setClip(0,0,screen_w,screen_h);
        g.setColor(rgb);
        g.fillRect(0,0,screen_w,screen_h);
    }

    /**
     * Exceptions from the sleep are ignored; run calls this with 0 to yield while waiting out the
     * frame time.
     */
    private void sleep(long delay){//延时
        try{
            Thread.sleep(delay);
        }catch(Exception e)
        { }
    }

    /**
     * Builds one row of 16-bit ARGB 4444 pixels, alpha a in the top four bits and the low 12 bits
     * of rgb below, then stamps it img_h times. With rgb 0x000, a=15 gives opaque black and a=3 a
     * faint tint, so callers pass 0 to 15.
     */
    private void alpha_fade(int img_x, int img_y, int img_w, int img_h, int rgb, int a){// 屏幕淡入效果
        short[] pixels=new short[img_w];
        int j;
        for(j=0; j<img_w; j++)
        { pixels[j]=(short)((a<<12)+(rgb&0xfff)); }
        g.setClip(0,0,screen_w,screen_h);    // 恢复剪切区
        g.clipRect(0,0,screen_w,screen_h);
        for(j=0; j<img_h; j++)
        { dg.drawPixels(pixels,true,0,img_w,img_x,img_y+j,img_w,1,0,DirectGraphics.
                TYPE_USHORT_4444_ARGB); }
        g.setClip(0,0,screen_w,screen_h);    // 恢复剪切区
        pixels=null;
    }

    /**
     * Returns at once while music_off is set, so the sound setting mutes effects immediately. A
     * null slot gets a fresh Sound, built only in this parameter; init reloads the tone each call
     * and play(1) plays it once at gain 255.
     */
    private void playSound(Sound s, byte[] tone){    // 播放声音
        if(music_off)
        { return; }
        if(s==null)
        { s=new Sound(tone,Sound.FORMAT_TONE); }
        s.setGain(255);
        s.init(tone,Sound.FORMAT_TONE);
        s.play(1);
    }


    /**
     * Loads the saved sound flag first so the music setting is known before anything plays. The
     * four background and tile sheets are all loaded here, indexed by stage number, which limits
     * stages to 0 to 3. The loop thread starts last, after all shared resources exist.
     */
    public Game(Main p){
        parent=p;//响应主类

        Record_Load(SOUND_RECORD);//载入音乐数据
        music_off=record_sound_off;//设置音乐开关

        ui_pic=LoadImg("/res/ui.png");//加载主干UI图片
        player_pic=LoadImg("/res/player.png");//加载玩家UI图片
        player_act_info=Resource_Load_Data("/res/player.bin");//加载玩家动作资源

        for(int i=0;i<4;i++){//加载背景图
            bg_pic_buf[i]=LoadImg("/res/bg"+i+".png");
            tile_pic_buf[i]=LoadImg("/res/tile"+i+".png");
        }

        Logo_Init();//LOGO初始化

        thread=new Thread(this);//生成主循环线程
        thread.start();//启动进程
    }

    /**
     * Each pass takes one cycle; game_count counts cycles within the current second and becomes
     * game_framePerSec when the second changes. On the first pass game_second is 0, so the count
     * starts at once.
     */
    public void run(){//主循环
        while(game_run){
            game_time=System.currentTimeMillis();//取时间
            Game_Cycle();//游戏循环
            if(game_second<game_time/1000){//每秒执行一次
                game_second=game_time/1000;
                game_framePerSec=game_count;//绘图时用于判断速度
                game_count=1;
            }else{//不足一秒
                game_count++;
            }

            // Yields until 60 ms have passed since the cycle began, capping the game at about 16
            // cycles per second; a slower cycle is not made up.
            while(System.currentTimeMillis()-game_time<60){//执行频率限制
                sleep(0);
            }
        }

        // Reached only after game_run is cleared, which the start menu's exit item does.
        parent.destroyApp(true);
        parent.notifyDestroyed();
    }

    /**
     * While interrupt_on is set, the game-state logic is paused and only Interrupt_Run advances.
     */
    private void Game_Cycle(){//游戏循环
        if(!interrupt_on){//无中断状态
            switch(game_state){
                case GAME_LOGO://LOGO画面
                    Logo_Run();
                    break;
                case GAME_COVER://游戏封面
                    Cover_Run();
                    break;
                case GAME_START://游戏开始提示
                    Start_Run();
                    break;
                case GAME_START|GAME_MENU_HELP://游戏帮助
                    Help_Run();
                    break;
                case GAME_START|GAME_MENU_SET://游戏设置
                    Set_Run();
                    break;
                case GAME_PROCESS://游戏过程
                    Mgame_Run();
                    break;
                case GAME_PROCESS|GAME_PROCESS_INTRO://游戏简介
                    Game_Intro_Run();
                    break;
                case GAME_PROCESS|GAME_PROCESS_START://游戏开始
                    Stage_Info_Run();
                    break;
                case GAME_PROCESS|GAME_PROCESS_PASS://游戏过关
                    Stage_Pass_Run();
                    break;
                case GAME_PROCESS|GAME_PROCESS_OVER://游戏结束
                    Stage_Over_Run();
                    break;
                case GAME_PROCESS|GAME_PROCESS_WIN: // 游戏胜利
                    Stage_Win_Run();
                    break;
                default:
                    break;
            }
        }else{//有中断
            Interrupt_Run();
        }

        // Clearing key_state only after a release means a held arrow keeps its code across cycles,
        // which is what lets walking continue while the key is down.
        if(key_released){//按键释放
            key_state=0;//清除状态
            key_released=false;
        }
    }

    /**
     * Restarts the same Player on END_OF_MEDIA, giving a looped background tune; exceptions from
     * restarting are ignored.
     */
    public void playerUpdate(Player mid,String event_type,Object event_data){//循环播放处理
        if(!record_sound_off){//音乐未关闭
            if(event_type.equals(PlayerListener.END_OF_MEDIA))//循环播放
            { try{ mid.start(); }catch(Exception e){ } }
        }
    }

    /**
     * Background MIDI follows the saved flag record_sound_off, which Set_Run copies from music_off
     * on confirm. A new player is created on every call, and the previous one is closed first.
     */
    public void play(){
        if(!record_sound_off){//音乐未关闭
            try{
                if(player!=null)
                { player.close(); }//关闭旧播放器
                // The tune is read afresh from /sound/1.mid, and this object is registered as
                // listener so playerUpdate can loop it.
                player=Manager.createPlayer(getClass().getResourceAsStream("/sound/1.mid"),"audio/midi");
                player.addPlayerListener(this);
                player.realize();
                // VolumeControl levels run from 0 to 100, so 100 is full volume.
                VolumeControl ctrl=(VolumeControl)player.getControl("VolumeControl");
                ctrl.setLevel(100);
                player.start();
            }catch(Exception e)
            { }
        }
    }

    /**
     * Only stops the current Player; play later closes it and builds a new one, so music resumes
     * from the start.
     */
    public void stop(){
        if(!record_sound_off){//音乐未关闭
            try{
                player.stop();
            }catch(Exception e)
            { }
        }
    }

    /**
     * font and DirectGraphics are rebuilt from the Graphics of this paint. Soft keys are drawn
     * after the screen and the interrupt overlay last, so fades and dialogs cover everything else.
     */
    public void paint(Graphics gr){//图像绘制
        g=gr;//取出图形对象
        g.setFont(font_s);
        dg=DirectUtils.getDirectGraphics(g);
        g.setClip(0,0,screen_w,screen_h);//设置绘图范围

        if(!screen_invalidate){//非失效状态
            switch(game_state){//各游戏状态
                case GAME_LOGO://LOGO画面
                    Logo_Draw();
                    break;
                case GAME_COVER://游戏封面
                    Cover_Draw();
                    break;
                case GAME_START://游戏开始提示
                    Start_Draw();
                    break;
                case GAME_START|GAME_MENU_HELP://游戏帮助
                    Help_Draw();
                    break;
                case GAME_START|GAME_MENU_SET://游戏设置
                    Set_Draw();
                    break;
                case GAME_PROCESS://游戏过程
                    Mgame_Draw();
                    break;
                case GAME_PROCESS|GAME_PROCESS_INTRO://游戏简介
                    Game_Intro_Draw();
                    break;
                case GAME_PROCESS|GAME_PROCESS_START://游戏开始
                    Stage_Info_Draw();
                    break;
                case GAME_PROCESS|GAME_PROCESS_PASS://过关
                    Stage_Pass_Draw();
                    break;
                case GAME_PROCESS|GAME_PROCESS_OVER://游戏结束
                    Stage_Over_Draw();
                    break;
                case GAME_PROCESS|GAME_PROCESS_WIN: // 游戏胜利
                    Stage_Win_Draw();
                    break;
                default:
                    break;
            }
        }

        SoftKey_Draw();

        if(interrupt_on){//中断
            Interrupt_Draw();
        }
    }

//-- Logo开场画面 --//
    private void Logo_Init(){//Logo初始化
        // The files logo_1 and logo_2 go into slots 0 and 1.
        for(int i=1;i<=2;i++)//加载LOGO图片
        { logo_pic[i-1]=LoadImg("/res/logo_"+i+".png"); }
    }

    /**
     * The first logo stays until logo_frame passes 18 (about 20 cycles), the second until it
     * passes 16; Cover_Init then changes game_state so this method stops being called.
     */
    private void Logo_Run(){//LOGO运行
        if(logo_state<1){//LOGO未全部显示完毕
            if(logo_frame>18){
                logo_frame=0;
                logo_state++;//切换LOGO
            }
        }else if(logo_state==1){//末尾LOGO
            if(logo_frame>16)//结束循环
            { Cover_Init(); }
        }
        refresh();
        logo_frame++;
    }

    private void Logo_Draw(){//LOGO绘制
        cls(0xffffff);//背景刷白
        g.drawImage(logo_pic[logo_state],(screen_w-logo_pic[logo_state].getWidth())/2,
                (screen_h-logo_pic[logo_state].getHeight())/2,0);
    }

//-- 游戏封面 --//
    private void Cover_Init(){//封面初始化
        // Loaded only once; later visits reuse the image.
        if(cover_pic==null){//未加载封面图片
            try{ cover_pic=Image.createImage("/res/cover_title.png"); }catch(Exception e)
            { }
        }

        // Starts a fade from black, which also pauses Cover_Run until the fade ends.
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        game_state=GAME_COVER;
        playSound(sound[MUSIC_START],music[MUSIC_START]);
        // Drops any press made during the logo so it cannot skip the cover.
        key_pressed=false;
    }

    private void Cover_Draw(){//封面绘制
        cls(COLOR_444_BLACK);
        g.drawImage(cover_pic,0,0,0);

        g.setColor(0xffffff);
        g.drawString("按任意键开始",screen_w/2,193,Graphics.HCENTER|Graphics.TOP);
    }

    private void Cover_Run(){//封面逻辑
        // Any key counts here, since key_state is not checked.
        if(key_pressed)//按键按下
        { Start_Init(); }
        refresh();
    }

//-- 开始菜单 --//
    private void Bground_Draw(){//绘制背景
        // The background is drawn twice: as is at x 0 and mirrored starting at its own width, so a
        // half-width image fills the screen symmetrically.
        g.drawImage(cover_bg_pic,0,0,0);
        g.setClip(0,0,screen_w,screen_h);
        g.clipRect(0,0,screen_w,screen_h);
        dg.drawImage(cover_bg_pic,cover_bg_pic.getWidth(),0,0,DirectGraphics.
                FLIP_HORIZONTAL);
        g.setClip(0,0,screen_w,screen_h);
    }

    /**
     * Every path to the menus and stage screens passes through here first, which loads
     * cover_bg_pic before Bground_Draw needs it.
     */
    private void Start_Init(){//开始菜单初始化
        if(cover_bg_pic==null)//加载背景图片
        { cover_bg_pic=LoadImg("/res/cover_bg.png"); }
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        start_num=0;
        game_state=GAME_START;
        // BACK is offered only when a stage was left with isRun set, matching the resume branch in
        // Start_Run.
        if(isRun)
        { SoftKey_Set(UI_CMD_OK,UI_CMD_BACK); }else{
            SoftKey_Set(UI_CMD_OK,UI_CMD_NULL);
        }
        key_pressed=false;
    }

    private void Start_Draw(){//绘制开始菜单
        Bground_Draw();//开场背景
        g.setColor(0xffffff);
            // Each item is drawn four times, one pixel off each way, in 0xdf9e64, then once in
            // black on top, giving an outline. The selected item is redrawn white. Rows are
            // 16 px apart from y 68.
            for(int i=0; i<start_item.length; i++)
            { g.setColor(0xdf9e64); g.drawString(start_item[i],screen_w/2,i*16+
                        (FONT_H*4+8),Graphics.HCENTER|Graphics.TOP); g.drawString(start_item[i],screen_w/2+2,i*
                            16+(FONT_H*4+8),Graphics.HCENTER|Graphics.TOP); g.drawString(start_item[i],screen_w/2+
                                1,i*16+(FONT_H*4+8)-1,Graphics.HCENTER|Graphics.TOP); g.drawString(start_item[i],screen_w/
                                    2+1,i*16+(FONT_H*4+8)+1,Graphics.HCENTER|Graphics.TOP); g.setColor(COLOR_444_BLACK);
                // Drawing in black at the centre over the four tan copies leaves a one-pixel tan
                // outline around each label.
                g.drawString(start_item[i],screen_w/2+1,i*16+(FONT_H*4+8),Graphics.HCENTER|Graphics.TOP); }
        // Rows start at y 68 (FONT_H*4+8) and are 16 px apart.
        g.setColor(0xffffff);
            g.drawString(start_item[start_num],screen_w/2+1,start_num*16+(FONT_H
                        *4+8),Graphics.HCENTER|Graphics.TOP);
    }

    private void Start_Run(){//开始菜单按键响应
        if(key_pressed){
            // LEFT works like UP and RIGHT like DOWN, and the choice wraps, so UP on the first
            // item selects the last of the five.
            if(key_state==BUTTON_LEFT||key_state==BUTTON_UP){//向上
                key_pressed=false;
                start_num--;
                if(start_num<0)
                { start_num=start_item.length-1; }
            }else if(key_state==BUTTON_RIGHT||key_state==BUTTON_DOWN)//向下
            {
                key_pressed=false;
                start_num++;
                if(start_num>start_item.length-1)
                { start_num=0; }
            }else if(key_state==BUTTON_ATTACK||key_state==BUTTON_SOFT1)//确定
            {
                key_pressed=false;
                // New game starts music and the scrolling intro; Continue starts music and resumes
                // the saved stage; Exit clears game_run, which ends the loop after this cycle.
                switch(start_num){
                    case START_NUM_NEW:
                        Game_Intro_Init();//游戏开始
                        play();
                        break;
                    case START_NUM_SET:
                        Set_Init();//游戏设置
                        break;
                    case START_NUM_CONTINUE:
                        play();
                        Game_Continue();//游戏开始
                        break;
                    case START_NUM_HELP:
                        Help_Init();//游戏帮助
                        break;
                    case START_NUM_EXIT:
                        game_run=false;//退出游戏
                        break;
                    default:
                        break;
                }
            }else if(key_state==BUTTON_SOFT2&&isRun)//返回游戏
            {
                key_pressed=false;
                isRun=false;
                play();
                SoftKey_Set(UI_CMD_MENU,UI_CMD_NULL);
                game_state=GAME_PROCESS;
            }
        }

        refresh();
    }

//-- 游戏帮助 --//
    private void Help_Init(){//帮助初始化
        // Always returns to the first entry, including when coming back from a help page.
        help_state=HELP_MAIN;//帮助主菜单
        help_num=0;//初选
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        SoftKey_Set(UI_CMD_OK,UI_CMD_BACK);
        game_state=GAME_START|GAME_MENU_HELP;//游戏帮助
    }

    private void Help_Run(){//帮助逻辑
        switch(help_state){
            case HELP_MAIN:
                Help_Main_Run();
                break;
            default:
                Help_Menu_Run();
                break;
        }
        refresh();
    }

    /**
     * Unlike the start menu, the selection stops at both ends instead of wrapping.
     */
    private void Help_Main_Run(){//帮助主菜单逻辑
        if(key_pressed){
            key_pressed=false;
            if(key_state==BUTTON_UP){//向上
                if(help_num>0)
                { help_num--; }
            }else if(key_state==BUTTON_DOWN)//向下
            {
                if(help_num<help_menu.length-1)
                { help_num++; }
            }else if(key_state==BUTTON_ATTACK||key_state==BUTTON_SOFT1)//确定
            {
                try{
                    // The file holds a byte with the number of screens, then for each screen a
                    // byte with its line count followed by that many readUTF strings.
                    DataInputStream in=new DataInputStream(getClass().getResourceAsStream
                            ("/res/help"+help_num+".bin"));//载入帮助文本
                    help_txt[help_num]=new String[in.read()][];
                    for(int i=0;i<help_txt[help_num].length;i++){
                        help_txt[help_num][i]=new String[in.read()];
                        for(int j=0;j<help_txt[help_num][i].length;j++)
                        { help_txt[help_num][i][j]=in.readUTF(); }
                    }
                    in.close();
                    help_menu_num=0;
                    // Any read error lands in the empty catch before this runs, leaving the player
                    // on the help list.
                    help_state=help_num+1;//设置帮助状态
                    SoftKey_Set(UI_CMD_NULL,UI_CMD_BACK);
                }catch(Exception e)
                { }
            }else if(key_state==BUTTON_SOFT2)//取消
            { Start_Init(); }
        }
    }

    /**
     * UP and DOWN page through the screens of the open entry and stop at the ends; the right soft
     * key drops its text and returns to the help list.
     */
    private void Help_Menu_Run(){//帮助子菜单逻辑
        if(key_pressed){
            key_pressed=false;
            if(key_state==BUTTON_UP){//向上
                if(help_menu_num>0)
                { help_menu_num--; }
            }else if(key_state==BUTTON_DOWN)//向下
            {
                if(help_menu_num<help_txt[help_num].length-1)
                { help_menu_num++; }
            }else if(key_state==BUTTON_SOFT2)
            {
                help_txt[help_num]=null;
                Help_Init();//返回主菜单
            }
        }
    }

    private void Help_Draw(){//帮助菜单绘制
        Bground_Draw();//绘制背景
        g.setColor(0xffffff);
        switch(help_state){
            case HELP_MAIN:
                for(int i=0; i<help_menu.length; i++)
                { g.drawString(help_menu[i],screen_w/2,FONT_H*i+(FONT_H*4+10),Graphics.HCENTER|Graphics.TOP); }
                g.setColor(0x888888);
                g.drawString(help_menu[help_num],screen_w/2,FONT_H*help_num+(FONT_H
                            *4+10),Graphics.HCENTER|Graphics.TOP);
                break;
            default:
                for(int i=0; i<help_txt[help_num][help_menu_num].length; i++)
                { g.drawString(help_txt[help_num][help_menu_num][i],16+12,52+
                        14*i,0); }
                break;
        }
    }

//-- 游戏设置 --//
    private void Set_Init(){//设置初始化
        // Only OK is offered; there is no cancel, so leaving always saves the current choice.
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        SoftKey_Set(UI_CMD_OK,UI_CMD_NULL);

        game_state=GAME_START|GAME_MENU_SET;
    }

    private void Set_Draw(){//设置绘制
        Bground_Draw();
        g.setColor(0xffffff);
        if(music_off)
        { g.drawString("音效：< 关闭 >",screen_w/2,(FONT_H*6+6),Graphics.HCENTER|Graphics.TOP); }else{
            g.drawString("音效：< 开启 >",screen_w/2,(FONT_H*6+6),Graphics.HCENTER|Graphics.TOP);
        }
    }

    /**
     * Left or right toggles music_off, which silences effects immediately; confirming copies it
     * into record_sound_off, the flag play and playerUpdate use for the MIDI, and saves it.
     */
    private void Set_Run(){//设置逻辑
        if(key_pressed){
            if(key_state==BUTTON_LEFT||key_state==BUTTON_RIGHT){//切换
                key_pressed=false;
                music_off=!music_off;
            }else if(key_state==BUTTON_ATTACK||key_state==BUTTON_SOFT1)//确定
            {
                key_pressed=false;
                record_sound_off=music_off;
                Record_Save(SOUND_RECORD);//纪录音效
                Start_Init();//退出游戏设置
            }
        }
        refresh();
    }

//-- 关卡切换 --//
    private void Game_Intro_Init(){//游戏简介初始化
        // Soft keys are hidden, so the intro cannot be skipped.
        intro_step=0;//开始
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        SoftKey_Set(UI_CMD_NULL,UI_CMD_NULL);
        game_state=GAME_PROCESS|GAME_PROCESS_INTRO;
    }

    /**
     * Lines start at y 178 and rise one pixel per cycle; with nine lines the intro ends once
     * intro_step passes 9*15+80 = 215, about 13 seconds at 60 ms per cycle.
     */
    private void Game_Intro_Run(){//游戏简介滚动
        intro_step++;
        if(intro_txt.length*FONT_H+80-intro_step<0)//动画播放结束
        { Game_New(); }
        refresh();
    }

    private void Game_Intro_Draw(){//绘制
        Bground_Draw();
        g.setColor(0xffffff);
        // Restricts the text to a window from y 52, 126 px tall, so lines appear and vanish at its
        // edges.
        g.setClip(0,FONT_H*3+7,screen_w,FONT_H*8+6);
        for(int i=0; i<intro_txt.length; i++)
        {
            g.drawString(intro_txt[i],26,178-intro_step+FONT_H*i,0);
        }
    }

    private void Stage_Info_Init(){//关卡初始化
        // Leaving a stage after this point cannot be resumed from the start menu.
        isRun=false;//新关卡开始，不再返回旧关卡
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        SoftKey_Set(UI_CMD_NULL,UI_CMD_NULL);
        game_state=GAME_PROCESS|GAME_PROCESS_START;
    }

    /**
     * The stage is loaded here on the first cycle after the fade-in ends; until then
     * Stage_Info_Draw shows the stage number and loading text.
     */
    private void Stage_Info_Run(){//关卡初始化逻辑
        // Clearing the previous stage and calling gc before reading lets the old map and objects
        // be reclaimed before new arrays are allocated.
        sleep(100);
        map_info=null;
        block_info=null;
        msg_txt=null;
        scenery_vec.removeAllElements();
        good_vec.removeAllElements();
        msg_vec.removeAllElements();
        enemy_vec.removeAllElements();
        weapon_vec.removeAllElements();
        System.gc();

        try{
            DataInputStream in=new DataInputStream(getClass().getResourceAsStream(
                        "/res/"+stage_num+".map"));//载入地图信息
            bg_pic=bg_pic_buf[stage_num];//地图背景
            tile_pic=tile_pic_buf[stage_num];//地图瓦片

            // After a 2-byte header, width and height are single bytes, so a map is at most 255
            // tiles each way.
            in.skip(2);
            map_w=in.read();
            map_h=in.read();
            map_info=null;
            // Tile bytes follow row by row, map_h rows of map_w bytes, and then a grid of the same
            // size for blocking.
            map_info=new byte[map_h][map_w];
            for(int i=0;i<map_h;i++){
                for(int j=0;j<map_w;j++)
                { map_info[i][j]=(byte)in.read(); }
            }
            block_info=null;
            block_info=new byte[map_h][map_w];
            for(int i=0;i<map_h;i++){
                for(int j=0;j<map_w;j++)
                { block_info[i][j]=(byte)in.read(); }
            }
            // Each scenery entry is four shorts: type, direction stored plus one (so 0, 1, 2
            // become -1, 0, 1), bottom-centre x and ground y.
            short scenery_num=in.readShort();
            for(int i=0;i<scenery_num;i++){//地图装饰物
                Scenery_Create(in.readShort(),in.readShort()-1,in.readShort(),
                        in.readShort());
            }
            // Items use the same four-short layout; y is a foot position, so PLAYER_FEET_REL is
            // subtracted to get the sprite origin.
            short good_num=in.readShort();
            for(int i=0;i<good_num;i++)//物品
            { Good_Create(in.readShort(),in.readShort()-1,in.readShort(),in.
                    readShort()-PLAYER_FEET_REL); }
            // Each enemy is six shorts: type, starting state, direction plus one, x, foot y and
            // hit points; the type's image and action table load the first time the type appears.
            short enemy_num=in.readShort();
            for(int i=0;i<enemy_num;i++){//敌人
                short type=in.readShort();
                if(enemy_pic[type]==null){
                    enemy_pic[type]=LoadImg("/res/e"+type+".png");//加载敌人图片
                    enemy_act_info[type]=Resource_Load_Data("/res/e"+type+".bin");
                }
                Enemy_Create(type,in.readShort(),in.readShort()-1,in.readShort(),
                        in.readShort()-PLAYER_FEET_REL,in.readShort());
            }
            player_x=in.readShort();//主角位置
            player_y=in.readShort()-PLAYER_FEET_REL;
            // Stored plus one like the other directions, so the file holds 0 or 2 for LEFT or
            // RIGHT.
            player_dir=in.readShort()-1;
            player_hp=PLAYER_HP_MAX;//血量
            player_mp=PLAYER_MP_MAX;//魔法值
            player_state=PLAYER_STATE_STAND;//站立
            player_frame=0;//帧数
            player_class=stage_num;//人物等级
            isPassed=false;
            // Message records are read first as type, x and y, then the same number of strings;
            // Msg_Create gets the loop index as its id so each record points to its own string.
            short msg_num=in.readShort();//消息数量
            for(int i=0;i<msg_num;i++)//消息
            { Msg_Create(in.readShort(),i,in.readShort(),in.readShort()); }
            msg_txt=new String[msg_num];
            for(int i=0;i<msg_num;i++)//消息对话
            { msg_txt[i]=in.readUTF(); }

            in.close();

        }catch(Exception e)
        { printf("error"); }

        // The largest screen_x that keeps the view inside the map; for a 40-tile width that is
        // 640-176 = 464.
        map_edge[0]=(short)(map_w*TILE_SIZE-screen_w);//地图边界值
        map_edge[1]=(short)((map_h-8)*TILE_SIZE);

        // Places the player 48 px from the left edge when facing right or 85 px when facing left,
        // the same targets Map_Run eases toward.
        screen_x=player_dir==LEFT?player_x-5*BLOCK_SIZE-5:player_x-3*BLOCK_SIZE;
        // The view shows the bottom of the map: for a 24-tile map screen_y is (24-10)*16 = 224,
        // under the map_edge[1] of (24-8)*16 = 256, so the clamp does not apply.
        screen_y=map_h*BLOCK_SIZE-10*BLOCK_SIZE;//设置屏幕位置
        if(screen_x<0)
        { screen_x=0; }else if(screen_x>map_edge[0])
        { screen_x=map_edge[0]; }
        if(screen_y>map_edge[1])
        { screen_y=map_edge[1]; }

        // Gives the initial parallax offset, matching what Map_Run computes every cycle.
        bground_x=screen_x/3;
        bground_x=-bground_x%bg_pic.getWidth();//背景偏移

        // The left soft key in play leaves to the start menu with resume enabled; the right one
        // pauses even though no icon is drawn for it.
        SoftKey_Set(UI_CMD_MENU,UI_CMD_NULL);
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        game_state=GAME_PROCESS;//游戏开始
    }

    private void Stage_Info_Draw(){//关卡初始化绘制
        Bground_Draw();
        g.setColor(0xffffff);
        g.drawString("第"+(stage_num+1)+"关",screen_w/2,FONT_H*5+5,Graphics.HCENTER|Graphics.TOP);
        g.drawString("游戏载入中",screen_w/2,FONT_H*6+10,Graphics.HCENTER|Graphics.TOP);
    }

//-- 过关 --//
    private void Stage_Pass_Init(){//过关初始化
        // stage_num is advanced before saving, so Continue resumes at the next stage with the
        // score reached so far.
        stage_num++;
        record_sta_mark=player_mark;//纪录当前状态
        record_sta_num=stage_num;
        Record_Save(STAGE_RECORD);//纪录纪录
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        SoftKey_Set(UI_CMD_NULL,UI_CMD_NULL);

        sp_state=0;
        sp_frame=0;
        game_state=GAME_PROCESS|GAME_PROCESS_PASS;
    }

    /**
     * Phase 0 waits 13 cycles, phase 1 plays action 42 one frame every other cycle and then raises
     * player_class, phase 2 holds the message 21 cycles, and phase 3 goes on to load the next
     * stage.
     */
    private void Stage_Pass_Run(){//过关逻辑
        switch(sp_state){
            case 0:
                sp_frame++;
                if(sp_frame>12){
                    sp_frame=0;
                    sp_state=1;
                }
                break;
            case 1:
                if(game_count%2==0){
                    sp_frame++;
                    if(sp_frame>=player_act_info[42].length)//升级动画
                    {
                        sp_state=2;
                        sp_frame=0;
                        // The raised class equals the new stage_num, the same value Stage_Info_Run
                        // assigns when the next stage loads.
                        player_class++;//主角升级
                    }
                }
                break;
            case 2:
                sp_frame++;
                if(sp_frame>20){
                    sp_frame=0;
                    sp_state=3;
                }
                break;
            case 3:
                key_pressed=false;
                Stage_Info_Init();//游戏初始化
                break;
            default:
                break;
        }

        refresh();
    }

    private void Stage_Pass_Draw(){//过关动画绘制
        Bground_Draw();//绘制背景
        g.setColor(0xffffff);
        g.drawString("恭喜过关",screen_w/2,FONT_H*4,Graphics.HCENTER|Graphics.TOP);

        // The standing sprite of the current class is drawn under the upgrade animation of phase
        // 1.
        Sprite_Act_Draw(screen_w/2,screen_h/2+24,RIGHT,player_act_info,PLAYER_STATE_STAND+
                player_class,0,player_pic);
        switch(sp_state){
            case 1:
                Sprite_Act_Draw(screen_w/2,screen_h/2+24,RIGHT,player_act_info,
                        42,sp_frame,player_pic);
                break;
            case 2:
                g.drawString("人物等级提升",screen_w/2,FONT_H*9+13,Graphics.HCENTER|Graphics.TOP);
                break;
            default:
                break;
        }
    }

//-- 游戏胜利 --//
    private void Stage_Win_Init(){//游戏胜利初始化
        // The win bonus is 5000. The total shown is the current score, which already holds the
        // score saved at the last pass, and the top score is saved only when beaten.
        player_mark+=5000;
        // Clear first so an earlier win's flag does not carry over.
        isNewRecord=false;
        record_sta_mark=player_mark;
        // If no top score was ever saved, record_top_mark keeps its current value, 0 at first.
        Record_Load(TOP_RECORD);
        if(record_sta_mark>record_top_mark){
            record_top_mark=record_sta_mark;
            Record_Save(TOP_RECORD);//更新最高纪录
            isNewRecord=true;
        }

        SoftKey_Set(UI_CMD_NULL,UI_CMD_BACK);
        // A fade-out with invalidate set: for its four cycles the win screen itself is not drawn,
        // only the soft keys under a faint black layer.
        Screen_fade_Init(INTERRUPT_FADE_OUT,COLOR_444_BLACK,true);
        game_state=GAME_PROCESS|GAME_PROCESS_WIN;
    }

    private void Stage_Win_Run(){//游戏胜利逻辑
        if(key_pressed){
            if(key_state==BUTTON_SOFT2){
                key_pressed=false;
                Start_Init();
            }
        }
        refresh();
    }

    private void Stage_Win_Draw(){//游戏胜利绘制
        Bground_Draw();
        g.setColor(0xffffff);
        g.drawString("游戏胜利",screen_w/2,FONT_H*4+10,Graphics.HCENTER|Graphics.TOP);
        if(isNewRecord)
        { g.drawString("新纪录:"+record_sta_mark,screen_w/2,FONT_H*5+13,Graphics.HCENTER|Graphics.TOP); }
        else
        { g.drawString("总分:"+record_sta_mark,screen_w/2,FONT_H*5+13,Graphics.HCENTER|Graphics.TOP); }
        g.drawString("敬请期待",screen_w/2,FONT_H*7+5,Graphics.HCENTER|Graphics.TOP);
        g.drawString("《屠龙者II—勇者无敌》",screen_w/2,FONT_H*8+8,Graphics.HCENTER|Graphics.TOP);
    }

//-- 游戏结束 --//
    private void Stage_Over_Init(){//游戏结束初始化
        // Loaded on the first game over only.
        if(gameover_pic==null)
        { gameover_pic=LoadImg("/res/game_over.png"); }
        playSound(sound[MUSIC_OVER],music[MUSIC_OVER]);
        // Soft keys are not changed, so those of the stage stay on screen; OK or the left soft key
        // returns to the start menu.
        Screen_fade_Init(INTERRUPT_FADE_IN,COLOR_444_BLACK,false);
        game_state=GAME_PROCESS|GAME_PROCESS_OVER;
    }

    private void Stage_Over_Run(){//游戏结束逻辑
        if(key_pressed){
            if(key_state==BUTTON_ATTACK||key_state==BUTTON_SOFT1){
                key_pressed=false;
                Start_Init();
            }
        }
    }

    private void Stage_Over_Draw(){//游戏结束绘制
        Bground_Draw();
        g.setColor(0xff0000);
        g.drawString("游戏结束",screen_w/2,FONT_H*5+3,Graphics.HCENTER|Graphics.TOP);
        g.drawImage(gameover_pic,(screen_w-gameover_pic.getWidth())/2,(screen_h-gameover_pic.
                getHeight())/2+2*FONT_H,0);
    }

//-- 游戏开始 --//
    private void Game_New(){//游戏重新开始
        // A new game overwrites the Continue slot with stage 0 and a score of 0.
        record_sta_mark=0;
        record_sta_num=0;
        Record_Save(STAGE_RECORD);//纪录纪录

        stage_num=0;
        player_mark=0;
        Stage_Info_Init();//开始第一关
    }

    private void Game_Continue(){//进行存档游戏
        // Zeroed before loading so that an empty record store starts at stage 0 with no score.
        record_sta_mark=0;
        record_sta_num=0;
        Record_Load(STAGE_RECORD);

        stage_num=record_sta_num;
        player_mark=record_sta_mark;
        Stage_Info_Init();//开始存档关卡
    }

    /**
     * The camera moves before the player, so the view is placed from the player's previous
     * position.
     */
    private void Mgame_Run(){//游戏过程循环
        Map_Run();//地图滚动
        Player_Run();//主角
        Enemy_Run();//敌人
        // When a message opens a dialog, key handling and the repaint are skipped; the dialog
        // interrupt draws from the next cycle.
        if(Msg_Run())//对话框
        { return; }

        if(key_pressed){
            // Pauses and stops the music; Stop_Run restarts it on resume.
            if(key_state==BUTTON_SOFT2){//暂停
                key_pressed=false;
                Stop_Init();
                stop();//暂停音乐循环
            }else if(key_state==BUTTON_SOFT1)//游戏快速开始
            {
                key_pressed=false;
                // Going to the menu this way keeps the stage in memory so the menu's BACK can
                // resume it.
                isRun=true;//设置快速开局标志
                Start_Init();
                stop();
            }
        }

        refresh();
    }

    private void Mgame_Draw(){//游戏过程绘制
        // Drawing order sets layering: background, tiles and scenery, then items, player, enemies,
        // projectiles and the status bar on top.
        Map_Draw();//地图背景
        Good_Draw();//物品
        Player_Draw();//主角
        Enemy_Draw();//敌人
        Weapon_Draw();//武器
        Sbar_Draw();//状态栏
    }

    /**
     * Draws frame 0 of any player action at the given point; soft-key icons use it with the UI_CMD
     * codes as action indices.
     */
    public void ui_draw(int draw_x,int draw_y,int num,int dir){
        Sprite_Act_Draw(draw_x,draw_y,dir,player_act_info,
                num,0,player_pic);
    }//通用ui绘制模块

//-- 按钮 --//
    private void SoftKey_Set(int left_cmd,int right_cmd){
        left_key=left_cmd;
        right_key=right_cmd;
    }//按钮控制

    private void SoftKey_Draw(){//按钮绘制
        if(left_key!=UI_CMD_NULL){
            // Icons are anchored at (5,196) on the left and (161,196) on the right.
            ui_draw(SOFTKEY_LEFT_X,SOFTKEY_LEFT_Y,left_key,RIGHT);
        }
        if(right_key!=UI_CMD_NULL)
        { ui_draw(SOFTKEY_RIGHT_X,SOFTKEY_RIGHT_Y,right_key,RIGHT); }
    }

//-- 状态栏 --//
    private void Sbar_Draw(){//状态栏绘制
        // The image shows full bars, and black rectangles hide the lost part from the right at 3
        // px per point starting at x 16. With hp 40 the cover starts at 16+120 = 136 and is
        // (48-40)*3 = 24 px wide.
        g.drawImage(ui_pic,0,screen_h-ui_pic.getHeight(),0);
        g.setColor(0xffffff);
        // The score is right-aligned 4 px from the top right corner.
        g.drawString(player_mark+"",screen_w-4,4,Graphics.RIGHT|Graphics.TOP);
        g.setColor(COLOR_444_BLACK);
        g.fillRect(16+player_hp*3,173,(PLAYER_HP_MAX-player_hp)*3,9);
        g.fillRect(16+player_mp*3,185,(PLAYER_MP_MAX-player_mp)*3,9);
    }

//-- 人物 --//
    private void Player_Run(){//主角运行
        // Invincibility lasts 16 cycles from the landing that set it.
        if(isInvincible){
            invincible_count++;
            if(invincible_count==16){
                isInvincible=false;
                invincible_count=0;
            }
        }

        switch(player_state){//检测主角状态
            case PLAYER_STATE_STAND:
                Player_Stand_Process();
                break;
            case PLAYER_STATE_MOVE:
                Player_Move_Process();
                break;
            case PLAYER_STATE_ATTACK:
                Player_Attack_Process();
                break;
            case PLAYER_STATE_SPECIAL:
                Player_Special_Process();
                break;
            case PLAYER_STATE_JUMP:
                Player_Jump_Process();
                break;
            case PLAYER_STATE_SQUAT:
                Player_Squat_Process();
                break;
            case PLAYER_STATE_SUFFER:
                Player_Suffer_Process();
                break;
            case PLAYER_STATE_DEAD:
                Player_Dead_Process();
                break;
            default:
                break;
        }
    }

    private void Player_Stand_Process(){//站立
        // The frame is reset every cycle, so standing always shows frame 0.
        player_frame=0;

        if(key_pressed){
            // Arrow keys leave key_pressed set and hand over to Player_Move_Process, which keeps
            // walking while key_state still holds the arrow.
            if(key_state==BUTTON_LEFT){//向左
                player_dir=LEFT;
                player_speed_x=PLAYER_MOVE_SPEED;
                player_state=PLAYER_STATE_MOVE;
            }else if(key_state==BUTTON_RIGHT){//向右
                player_dir=RIGHT;
                player_speed_x=PLAYER_MOVE_SPEED;
                player_state=PLAYER_STATE_MOVE;
            }else if(key_state==BUTTON_UP){//向上
                key_pressed=false;
                player_state=PLAYER_STATE_JUMP;
                player_speed_x=0;
                player_speed_y=PLAYER_JUMP_Y_START_SPEED;
            }else if(key_state==BUTTON_NUM1){//向左跳
                key_pressed=false;
                player_state=PLAYER_STATE_JUMP;
                player_dir=LEFT;
                // A sideways jump looks 10 px ahead at the body and head tiles; if both are free
                // it jumps with 4 px per step, otherwise with the walking speed of 2.
                player_tx=(player_x-10)/TILE_SIZE;
                player_ty=player_y/TILE_SIZE;
                if(Block_Test(player_tx,player_ty)<BLOCK_NULL&&Block_Test(player_tx,player_ty-1)<
                        BLOCK_NULL)
                { player_speed_x=PLAYER_JUMP_X_SPEED; }else{
                    player_speed_x=PLAYER_MOVE_SPEED;
                }
                player_speed_y=PLAYER_JUMP_Y_START_SPEED;
            }else if(key_state==BUTTON_NUM3){//向右跳
                key_pressed=false;
                player_state=PLAYER_STATE_JUMP;
                player_dir=RIGHT;
                player_tx=(player_x+10)/TILE_SIZE;
                player_ty=player_y/TILE_SIZE;
                if(Block_Test(player_tx,player_ty)<BLOCK_NULL&&Block_Test(player_tx,player_ty-1)<
                        BLOCK_NULL)
                { player_speed_x=PLAYER_JUMP_X_SPEED; }else{
                    player_speed_x=PLAYER_MOVE_SPEED;
                }
                player_speed_y=PLAYER_JUMP_Y_START_SPEED;
            }else if(key_state==BUTTON_DOWN){//向下
                key_pressed=false;
                player_state=PLAYER_STATE_SQUAT;
            }else if(key_state==BUTTON_ATTACK){//攻击
                key_pressed=false;
                player_state=PLAYER_STATE_ATTACK;
            }else if(key_state==BUTTON_SPECIAL){//大招
                key_pressed=false;
                // The special move needs at least 10 MP; with less the press is used up and
                // nothing happens.
                if(player_mp>=10)
                { player_state=PLAYER_STATE_SPECIAL; }
            }
        }
    }

    /**
     * Walking continues only while key_state is LEFT or RIGHT; Game_Cycle clears it on release,
     * which sends the player back to standing.
     */
    private void Player_Move_Process(){//移动
        if(key_state==BUTTON_LEFT||key_state==BUTTON_RIGHT){
            // Looks (2+4)*dir = 6 px ahead and checks the body tile and the tile above it; the
            // move happens only if both are passable.
            player_tx=(player_x+(player_speed_x+PLAYER_POWER)*player_dir)/TILE_SIZE;//前
            player_ty=player_y/TILE_SIZE;
            if(Block_Test(player_tx,player_ty)<BLOCK_NULL&&Block_Test(player_tx,
                        player_ty-1)<BLOCK_NULL)
            { Player_ShiftX(player_dir*player_speed_x); }
            // The tiles under the rear and front edges, 4 px behind and ahead, are tested; if both
            // are empty the player starts to fall.
            player_tx=(player_x-PLAYER_POWER*player_dir)/TILE_SIZE;//后
            player_tw=(player_x+PLAYER_POWER*player_dir)/TILE_SIZE;
            if(Block_Test(player_tx,player_ty+1)<BLOCK_NULL&&Block_Test(player_tw,
                        player_ty+1)<BLOCK_NULL)
            {
                // Falling reuses the jump state at its rising frame with no vertical speed, so the
                // first step already drops below 4 and switches to the falling frame.
                player_frame=1;
                player_speed_x=PLAYER_MOVE_SPEED/2;//下落
                player_speed_y=0;
                player_state=PLAYER_STATE_JUMP;
                return;
            }
            if(game_count%2==0){
                player_frame++;
                if(player_frame>=player_act_info[player_state&0xff].length)
                { player_frame=0; }
            }
        }else{
            player_frame=0;
            player_state=PLAYER_STATE_STAND;
        }
    }

    /**
     * Starting at 12 the rise is 10, 8, 6, 4 then 2 px, 30 px in all, after which the speed turns
     * negative and the player falls faster each step.
     */
    private void Player_JumpY_Process(){//竖直跳跃速度计算
        player_speed_y-=PLAYER_JUMP_ACC;
        player_y-=player_speed_y;
        // Falling more than 4 tiles below the bottom of the map ends the game; Block_Test treats
        // the space below the map as empty, so nothing stops the fall before that.
        if(player_y>BLOCK_SIZE*map_h+4*BLOCK_SIZE)
        { Stage_Over_Init(); }
    }

    /**
     * Horizontal motion is cancelled when the body or head tile at the new position is solid,
     * while vertical motion goes on, so a jump against a wall slides along it.
     */
    private void Player_JumpX_Process(int dir){//水平跳跃速度计算
        player_tx=(player_x+player_speed_x*dir)/TILE_SIZE;
        player_ty=player_y/TILE_SIZE;
        if(Block_Test(player_tx,player_ty)<BLOCK_NULL&&Block_Test(player_tx,player_ty
                    -1)<BLOCK_NULL)
        { Player_ShiftX(dir*player_speed_x); }
    }

    private void Player_Jump_Process(){//跳跃
        // Frame 0 lasts one cycle before takeoff, frame 1 rises until the speed drops under 4,
        // frame 2 falls until the foot tile is solid, and frame 3 lasts one cycle before standing.
        switch(player_frame){
            case 0:
                player_frame++;
                break;
            case 1:
                Player_JumpX_Process(player_dir);
                Player_JumpY_Process();
                if(Math.abs(player_speed_y)<4)
                { player_frame=2; }
                break;
            case 2:
                Player_JumpY_Process();
                Player_JumpX_Process(player_dir);
                player_tx=player_x/TILE_SIZE;
                player_ty=(player_y+PLAYER_FEET_REL)/TILE_SIZE;
                if(Block_Test(player_tx,player_ty)>=BLOCK_NULL){
                    // Snaps the feet to the top of the solid tile: y becomes the tile's top minus
                    // the 10 px foot offset.
                    player_y=player_ty*TILE_SIZE-PLAYER_FEET_REL;
                    player_frame=3;
                }
                break;
            case 3:
                player_frame=0;
                player_state=PLAYER_STATE_STAND;
                break;
            default:
                break;
        }
    }

    /**
     * UP stands up again; LEFT or RIGHT starts walking, with key_pressed left set as in standing.
     */
    private void Player_Squat_Process(){//下蹲
        if(key_pressed){
            if(key_state==BUTTON_LEFT){//向左
                player_dir=LEFT;
                player_speed_x=PLAYER_MOVE_SPEED;
                player_state=PLAYER_STATE_MOVE;
            }else if(key_state==BUTTON_RIGHT){//向右
                player_dir=RIGHT;
                player_speed_x=PLAYER_MOVE_SPEED;
                player_state=PLAYER_STATE_MOVE;
            }else if(key_state==BUTTON_UP){//向上
                key_pressed=false;
                player_state=PLAYER_STATE_STAND;
            }
        }
    }

    private void Player_Attack_Process(){//攻击
        // Advances on even game_count values only, so each attack frame lasts about two cycles.
        if(game_count%2==0){
            player_frame++;
            if(player_frame==1){
                playSound(sound[MUSIC_PLAYER_ATTACK],music[MUSIC_PLAYER_ATTACK]);
            }else if(player_frame>=player_act_info[player_state&0xff].length)
            {
                player_frame=0;
                player_state=PLAYER_STATE_STAND;
            }else if(player_frame>1){
                // The hit box is tested on every frame after the first; each test hits the first
                // enemy it overlaps, so one swing can damage the same enemy more than once.
                player_tx=player_dir==LEFT?player_x-PLAYER_ACT_AREA[0]:player_x-
                        PLAYER_ACT_AREA[1];
                player_ty=player_y-PLAYER_ACT_AREA[2];
                player_tw=PLAYER_ACT_AREA[0]+PLAYER_ACT_AREA[1];
                player_th=PLAYER_ACT_AREA[2]+PLAYER_ACT_AREA[3];
                Player_Act_Test(player_tx,player_ty,player_tw,player_th);
            }
        }
    }

    /**
     * Knocked back against the facing direction with 4 px per step and an upward start of 6, so
     * the rise is 4 then 2 px before falling; landing grants invincibility.
     */
    private void Player_Suffer_Process(){//受伤
        Player_JumpY_Process();
        Player_JumpX_Process(-player_dir);
        player_tx=player_x/TILE_SIZE;
        player_ty=(player_y+PLAYER_FEET_REL)/TILE_SIZE;
        if(Block_Test(player_tx,player_ty)>=BLOCK_NULL){
            player_y=player_ty*TILE_SIZE-PLAYER_FEET_REL;
            player_frame=0;
            player_state=PLAYER_STATE_STAND;
            isInvincible=true;
        }
    }

    private void Player_Dead_Process(){//死亡
        // Switching game_state here stops further player updates; hit points are restored only
        // when a stage loads.
        Stage_Over_Init();
    }

    private void Player_Special_Process(){//大招
        if(game_count%2==0){
            player_frame++;
            // MP is spent on frame 2, when the wave appears 18 px in front of the player and 12 px
            // above player_y; a full 48 MP allows four uses.
            if(player_frame==2){
                player_mp-=10;
                Weapon_Create(WEAPON_TYPE_WAVE,player_dir,player_dir==LEFT?player_x-
                        TILE_SIZE-2:player_x+TILE_SIZE+2,
                        player_y-PLAYER_FEET_REL-2);
                playSound(sound[MUSIC_PLAYER_ATTACK],music[MUSIC_PLAYER_ATTACK]);
            }else if(player_frame>=player_act_info[player_state&0xff].length)
            {
                player_frame=0;
                player_state=PLAYER_STATE_STAND;
            }
        }
    }

    private void Player_ShiftX(int dx){//角色移动
        // Keeps x between 0 and the map width minus 6; for a 40-tile map that is 0 to 634. A
        // blocked step is dropped, not shortened.
        if(player_x+dx<0||player_x+dx>map_w*TILE_SIZE-6)
        { return; }
        player_x+=dx;
    }

    private void Player_Draw(){//角色绘制
        // While invincible the sprite is drawn only on even counts, giving a blink.
        if(!isInvincible||(isInvincible&&invincible_count%2==0))
        { Sprite_Act_Draw(player_x-screen_x,player_y-screen_y,player_dir,player_act_info,
                player_state+player_class,player_frame,player_pic); }//绘制主角
    }

    /**
     * Enemies are tested in Vector order and only the first overlapping one is hit, then true is
     * returned so a sword wave can remove itself. Non-boss enemies are turned to face the player.
     */
    private boolean Player_Act_Test(int area_x,int area_y,int area_w,int area_h){
        for(int i=0;i<enemy_vec.size();i++){
            int[] enemy=(int[])enemy_vec.elementAt(i);
            e_area=Sprite_Suffer_Area(enemy[ENEMY_X],enemy[ENEMY_Y],
                    enemy_act_info[enemy[ENEMY_TYPE]],enemy[ENEMY_STATE]&0xff,
                    enemy[ENEMY_FRAME]);
            if(Hit_Test(e_area[0],e_area[1],e_area[2],e_area[3],area_x,area_y,area_w,
                        area_h)){
                enemy[ENEMY_HP]-=PLAYER_POWER;
                if(enemy[ENEMY_TYPE]!=ENEMY_TYPE_BOSS)
                { enemy[ENEMY_DIR]=-player_dir; }
                enemy[ENEMY_FRAME]=0;
                if(enemy[ENEMY_HP]<=0){
                    // Every enemy type shares the SUFFER value 0 and DEAD value 0x0101, so the bat
                    // constants set the right state on any enemy.
                    enemy[ENEMY_STATE]=BAT_STATE_DEAD;
                }else{
                    enemy[ENEMY_STATE]=BAT_STATE_SUFFER;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the image cannot be created, and callers draw the result without checking.
     */
    public Image LoadImg(String img_path){//载入图片
        try{ return Image.createImage(img_path); }catch(Exception e)
        { }
        return null;
    }

    /**
     * Format: one header byte, an action count byte, then per action a frame count byte and per
     * frame 32 bytes. Those are a signed half-width and height of the hurt box, then three layers
     * of four signed clip bytes and three 16-bit little-endian offsets, stored in 23 shorts. A
     * failed read returns what was built so far, or null.
     */
    private short[][][] Resource_Load_Data(String file_path){//读取动作信息
        short[][][] data = null;
        try{
                InputStream in = getClass().getResourceAsStream(file_path);

                in.read(); //跳过文件头
                int act_name_num = in.read(); //动作总数
                data = new short [act_name_num][][];
                for (int i = 0; i < act_name_num; i++){
                        int frame_info_num = in.read(); // 每个动作的帧总数
                        data[i] = new short [frame_info_num][];
                        for (int j = 0; j < frame_info_num; j++){
                                data[i][j] = new short [2 + 3*7];
                                // Casting the read to byte makes the values signed, from -128 to
                                // 127.
                                data[i][j][0] = (byte)in.read(); // 受攻击区半宽
                                                        data[i][j][1] = (byte)in.read(); // 受攻击区高度
                                                        for (int p = 0; p < 3; p++){
                                data[i][j][2 + 7*p] = (byte)in.read(); // 裁剪区偏移
                                data[i][j][2 + 7*p + 1] = (byte)in.read();
                                data[i][j][2 + 7*p + 2] = (byte)in.read(); // 裁剪区尺寸
                                data[i][j][2 + 7*p + 3] = (byte)in.read();
                                // The low byte comes first, so a pair of bytes 0x10, 0x01 gives
                                // 0x0110 = 272.
                                data[i][j][2 + 7*p + 4] = (short)(in.read() | (in.read() << 8)); // 图像绘制偏移
                                data[i][j][2 + 7*p + 5] = (short)(in.read() | (in.read() << 8));
                                data[i][j][2 + 7*p + 6] = (short)(in.read() | (in.read() << 8)); // 翻转时图像横向偏移
                            }
                    }
            }
                                in.close();
                }catch (Exception e){}
        return data;
    }

    private void Sprite_Act_Draw(int draw_x,int draw_y,int act_dir,short[][][] data,
            int act_type,int act_frame,Image sprite_pic){//动作绘制
        // A frame has up to three layers, each a window of the sheet: the clip runs from left
        // reach and height above the anchor to right reach and depth below, and the whole sheet is
        // drawn offset so the wanted part falls inside it. With reaches 8 and 8, height 20 and
        // depth 0, the clip is 16 by 20 with its bottom on the anchor.
        for(int p=0; p<3; p++){
            if(act_dir==RIGHT){
                g.setClip(draw_x-data[act_type][act_frame][2+7*p],draw_y-data[act_type]
                        [act_frame][3+7*p],data[act_type][act_frame][2+7*p]+data[act_type][
                        act_frame][4+7*p],data[act_type][act_frame][3+7*p]+data[act_type][
                        act_frame][5+7*p]);// 正向绘制
                g.drawImage(sprite_pic,draw_x-data[act_type][act_frame][6+7*p],draw_y-
                        data[act_type][act_frame][7+7*p],Graphics.LEFT|Graphics.TOP);//绘制精灵
            }else{
                // Mirroring swaps the reaches, so the clip starts at the right reach instead of
                // the left, and the sheet uses the separate flipped x offset.
                g.setClip(0,0,screen_w,screen_h);
                g.clipRect(draw_x-data[act_type][act_frame][4+7*p],draw_y-data[act_type]
                        [act_frame][3+7*p],data[act_type][act_frame][2+7*p]+data[act_type]
                        [act_frame][4+7*p],data[act_type][act_frame][3+7*p]+data[act_type]
                        [act_frame][5+7*p]);// 反向绘制
                dg.drawImage(sprite_pic,draw_x-data[act_type][act_frame][8+7*p],draw_y-
                        data[act_type][act_frame][7+7*p],Graphics.LEFT|Graphics.TOP,
                        DirectGraphics.FLIP_HORIZONTAL);
            }
        }
        // Later drawing expects the full-screen clip, so it is restored after the layers.
        g.setClip(0,0,screen_w,screen_h);
    }

    /**
     * The box is centred on x with the frame's half width and extends from the frame's height
     * above the origin to 8 px below it; a half width of 6 and height of 14 give x-6, y-14, 12
     * wide and 22 tall.
     */
    private int[] Sprite_Suffer_Area(int actor_x,int actor_y,short[][][] data,int
            act_type,int act_frame){//精灵受攻击区域
        int[] suffer_area=new int[4];
        suffer_area[0]=actor_x-data[act_type][act_frame][0];
        suffer_area[1]=actor_y-data[act_type][act_frame][1];
        suffer_area[2]=2*data[act_type][act_frame][0];
        suffer_area[3]=BLOCK_SIZE/2+data[act_type][act_frame][1];
        return suffer_area;
    }

    /**
     * Two boxes collide when, on each axis, one starts within the other; touching edges count on
     * x, so a box at 0 wide 10 meets one starting at 10.
     */
    private boolean Hit_Test(int src_x,int src_y,int src_w,int src_h,int dest_x,int
            dest_y,int dest_w,int dest_h){//测试是否碰撞
        // A box with no width or height never collides, so empty hurt boxes from the frame tables
        // are ignored.
        if(src_w<=0||src_h<=0||dest_w<=0||dest_h<=0)//参数残缺
        { return false; }
        if(((src_x+src_w>=dest_x&&src_x<=dest_x)||(src_x<=dest_x+dest_w&&src_x>=dest_x))&&(
                (src_y+src_h>=dest_y&&src_y<=dest_y)||(src_y<dest_y+dest_h&&src_y>=dest_y))
          )
        { return true; }else
        { return false; }
    }

//-- 敌人 --//
    private void Enemy_Create(int type,int act_state,int dir,int pos_x,int pos_y,
            int enemy_hp){//生成敌人
        // The frame, delay counter and active flag start at 0.
        int[] enemy={type,act_state,dir,pos_x,pos_y,0,0,enemy_hp,0};//创建敌人
        enemy_vec.addElement(enemy);
    }

    private void Enemy_Draw(){//敌人绘制
        int enemy_count=enemy_vec.size();
        for(int i=0; i<enemy_count; i++){
            int[] enemy=(int[])enemy_vec.elementAt(i);
            // Off-screen enemies are skipped with a margin of 10 px to the sides, 15 px above and
            // 20 px below.
            if(!((enemy[ENEMY_X]-screen_x+10>=0&&enemy[ENEMY_X]-
                        screen_x-10<=screen_w&&enemy[ENEMY_Y]-screen_y+
                        15>=0&&enemy[ENEMY_Y]-screen_y-20<=screen_h))
              )
            { continue; }
            switch(enemy[ENEMY_TYPE]){
                case ENEMY_TYPE_BAT:
                case ENEMY_TYPE_DRAGON:
                    // Bats and dragons are marked active when first drawn on screen; Bat_Run does
                    // nothing until this flag is set. Both branches draw the same way.
                    enemy[ENEMY_ACTIVE]=1;
                    Sprite_Act_Draw(enemy[ENEMY_X]-screen_x,enemy[ENEMY_Y]-screen_y,enemy
                            [ENEMY_DIR],enemy_act_info[enemy[ENEMY_TYPE]],enemy[ENEMY_STATE]&0xff,
                            enemy[ENEMY_FRAME],enemy_pic[enemy[ENEMY_TYPE]]);
                    break;
                default:
                    Sprite_Act_Draw(enemy[ENEMY_X]-screen_x,enemy[ENEMY_Y]-screen_y,enemy
                            [ENEMY_DIR],enemy_act_info[enemy[ENEMY_TYPE]],enemy[ENEMY_STATE]&0xff,
                            enemy[ENEMY_FRAME],enemy_pic[enemy[ENEMY_TYPE]]);
                    break;
            }

        }
    }

    /**
     * Each handler gets its index so it can remove its enemy from the Vector when the death
     * animation ends.
     */
    private void Enemy_Run(){//敌人行动
        for(int i=0; i<enemy_vec.size(); i++){
            int[] enemy=(int[])enemy_vec.elementAt(i);
            switch(enemy[ENEMY_TYPE]){
                case ENEMY_TYPE_BAT://蝙蝠
                    Bat_Run(enemy,i);
                    break;
                case ENEMY_TYPE_TREE://食人树
                    Tree_Run(enemy,i);
                    break;
                case ENEMY_TYPE_CABRITE://岩羊怪
                    Cabrite_Run(enemy,i);
                    break;
                case ENEMY_TYPE_DRAGON://幽龙
                    Dragon_Run(enemy,i);
                    break;
                case ENEMY_TYPE_GHOST://幽灵
                    Ghost_Run(enemy,i);
                    break;
                case ENEMY_TYPE_BOSS://boss
                    Boss_Run(enemy,i);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Damage is the enemy's power minus player_class, so a bat's 4 costs 1 HP at class 3. Reaching
     * 0 HP sets the death state, otherwise the player is knocked back with the hurt sound. Returns
     * whether a hit landed, and never hits while invincible.
     */
    private boolean Enemy_Act_Test(int[] act_area,int[] enemy_area,int enemy_power){
        if(Hit_Test(act_area[0],act_area[1],act_area[2],act_area[3],enemy_area[0],
                    enemy_area[1],enemy_area[2],enemy_area[3])&&!isInvincible){
            player_frame=0;
            player_hp-=enemy_power-player_class;
            if(player_hp<=0){
                player_hp=0;
                player_state=PLAYER_STATE_DEAD;
            }else{
                player_speed_x=PLAYER_SUFFER_X_SPEED;
                player_speed_y=PLAYER_SUFFER_Y_START_SPEED;
                player_state=PLAYER_STATE_SUFFER;
                playSound(sound[MUSIC_PLAYER_SUFFER],music[MUSIC_PLAYER_SUFFER]);
            }
            return true;
        }else
        { return false; }
    }//碰撞测试

    /**
     * A bat waits 11 cycles, turns toward the player and flies at them, following the player's
     * height; after flying more than 60 px past the player it stops, so it swoops back and forth.
     */
    private void Bat_Run(int[] enemy,int i){//蝙蝠行动方式
        if(enemy[ENEMY_ACTIVE]==0)//蝙蝠未激活
        { return; }
        switch(enemy[ENEMY_STATE]){//检测蝙蝠当前状态
            case BAT_STATE_STAND:
                enemy[ENEMY_COUNT]++;
                if(enemy[ENEMY_COUNT]>10){
                    enemy[ENEMY_COUNT]=0;
                    enemy[ENEMY_DIR]=enemy[ENEMY_X]>player_x?LEFT:RIGHT;
                    enemy[ENEMY_STATE]=BAT_STATE_MOVE;
                }else{
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[ENEMY_STATE]&0xff].
                                length)
                        { enemy[ENEMY_FRAME]=0; }
                    }
                }
                break;
            case BAT_STATE_MOVE:{
                    // Drifts 3 px per cycle toward player_y-10, holding still within 2 px of it to
                    // avoid shaking.
                    if(enemy[ENEMY_Y]<player_y-10-2)//上下移动
                    { enemy[ENEMY_Y]+=BAT_MOVE_SPEED; }else if(enemy[ENEMY_Y]>player_y-10+2)
                    { enemy[ENEMY_Y]-=BAT_MOVE_SPEED; }
                    enemy[ENEMY_X]+=enemy[ENEMY_DIR]*BAT_MOVE_SPEED;
                    // The stop test is 4*16-4 = 60 px past the player on the side the bat is
                    // flying toward.
                    if((enemy[ENEMY_X]-player_x>BLOCK_SIZE*4-BLOCK_SIZE/4&&enemy[
                            ENEMY_DIR]==RIGHT)||(player_x-enemy[ENEMY_X]>BLOCK_SIZE*4-BLOCK_SIZE
                                /4&&enemy[ENEMY_DIR]==LEFT))
                    {
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=BAT_STATE_STAND;
                    }else{
                        e_area=Sprite_Suffer_Area(enemy[ENEMY_X],enemy[ENEMY_Y],enemy_act_info[ENEMY_TYPE_BAT],
                                enemy[ENEMY_STATE]&0xff,enemy[ENEMY_FRAME]);//敌人伤害区域
                        p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                                player_state&0xff,player_frame);//主角受伤区域
                        Enemy_Act_Test(p_area,e_area,BAT_POWER);
                        if(game_count%2==0){
                            enemy[ENEMY_FRAME]++;
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[ENEMY_STATE]&0xff].
                                    length)
                            { enemy[ENEMY_FRAME]=0; }
                        }
                    }
                    break;
                }
            case BAT_STATE_SUFFER:
                enemy[ENEMY_COUNT]++;
                if(enemy[ENEMY_COUNT]<4){//后推效果
                    // The bat's direction was set opposite the player's facing, so subtracting
                    // pushes it away from the player by 4, 5 and 6 px over three cycles.
                    enemy[ENEMY_X]-=(BAT_MOVE_SPEED+enemy[ENEMY_COUNT])*enemy[ENEMY_DIR];
                }else{
                    enemy[ENEMY_COUNT]=0;
                    enemy[ENEMY_FRAME]=0;
                    // After the knockback there is a one in three chance to attack again at once,
                    // otherwise it goes back to waiting.
                    if(Math.abs(Rand.nextInt())%3==0)
                    { enemy[ENEMY_STATE]=BAT_STATE_MOVE; }else
                    { enemy[ENEMY_STATE]=BAT_STATE_STAND; }
                }
                break;
            case BAT_STATE_DEAD:
                if(game_count%2==0){
                    enemy[ENEMY_FRAME]++;
                    // During the first three death frames the bat drifts back 3 px per frame
                    // before the animation finishes.
                    if(enemy[ENEMY_FRAME]<4){
                        enemy[ENEMY_X]-=BAT_MOVE_SPEED*enemy[ENEMY_DIR];
                    }else{
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[ENEMY_STATE]&0xff].
                                length)
                        {
                            // Score, removal and the item drop happen together once the death
                            // animation ends.
                            player_mark+=BAT_MARK;
                            enemy_vec.removeElementAt(i);
                            Good_Appear(enemy[ENEMY_X],enemy[ENEMY_Y]-PLAYER_FEET_REL);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tree acts only while within 6 px of the screen horizontally; it stays in place, turns
     * toward the player and hurts on contact.
     */
    private void Tree_Run(int[] enemy,int i){//食人树行动方式
        if(enemy[ENEMY_X]-screen_x+6>=0&&enemy[ENEMY_X]-
                screen_x-6<=screen_w)//激活食人树
        {
            p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                    player_state&0xff,player_frame);//主角受伤区域
            switch(enemy[ENEMY_STATE]){
                case TREE_STATE_STAND:
                    e_area=Sprite_Suffer_Area(enemy[ENEMY_X],enemy[ENEMY_Y],
                            enemy_act_info[ENEMY_TYPE_TREE],enemy[ENEMY_STATE]&0xff,enemy[ENEMY_FRAME]);
                    Enemy_Act_Test(p_area,e_area,TREE_POWER);
                    enemy[ENEMY_DIR]=enemy[ENEMY_X]>player_x?LEFT:RIGHT;
                    // Within 36 px (two tiles and a quarter) of the player it has a one in ten
                    // chance each cycle to start biting.
                    if(Math.abs(enemy[ENEMY_X]-player_x)<(2*TILE_SIZE+TILE_SIZE/4)&&Math.
                            abs(Rand.nextInt())%10==0)//发动攻击
                    { enemy[ENEMY_STATE]=TREE_STATE_ATTACK; }
                    break;
                case TREE_STATE_ATTACK:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        // Only animation frames 3 and 4 carry the bite box, so the rest of the
                        // attack does no harm.
                        if(enemy[ENEMY_FRAME]==3||enemy[ENEMY_FRAME]==4){
                            e_area[0]=enemy[ENEMY_DIR]==LEFT?enemy[ENEMY_X]-TREE_ACT_AREA[0]:
                                enemy[ENEMY_X]-TREE_ACT_AREA[1];
                            e_area[1]=enemy[ENEMY_Y]-TREE_ACT_AREA[2];
                            e_area[2]=TREE_ACT_AREA[0]+TREE_ACT_AREA[1];
                            e_area[3]=TREE_ACT_AREA[2]+TREE_ACT_AREA[3];
                            Enemy_Act_Test(p_area,e_area,TREE_POWER);
                        }else{
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            {
                                enemy[ENEMY_FRAME]=0;
                                enemy[ENEMY_STATE]=TREE_STATE_STAND;
                            }
                        }
                    }
                    break;
                case TREE_STATE_SUFFER:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            enemy[ENEMY_FRAME]=0;
                            enemy[ENEMY_STATE]=TREE_STATE_STAND;
                        }
                    }
                    break;
                case TREE_STATE_DEAD:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            player_mark+=TREE_MARK;
                            enemy_vec.removeElementAt(i);
                            Good_Appear(enemy[ENEMY_X],enemy[ENEMY_Y]-PLAYER_FEET_REL);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Active within 64 px of the screen sides. It patrols, turning after a short pause at each
     * edge, and attacks when Cabrite_Scan sees the player ahead.
     */
    private void Cabrite_Run(int[] enemy,int i){//岩羊怪行动方式
        if(enemy[ENEMY_X]-screen_x+4*BLOCK_SIZE>=0&&enemy[ENEMY_X]-
                screen_x-4*BLOCK_SIZE<=screen_w)//激活岩羊怪
        {
            p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                    player_state&0xff,player_frame);//主角受伤区域
            scan_result=Cabrite_Scan(enemy);
            switch(enemy[ENEMY_STATE]){
                case CABRITE_STATE_STAND:
                    if(scan_result){
                        enemy[ENEMY_STATE]=CABRITE_STATE_ATTACK;
                    }else{
                        enemy[ENEMY_COUNT]++;
                        // After six cycles without seeing the player it turns round and walks, so
                        // it paces back and forth between edges.
                        if(enemy[ENEMY_COUNT]>5){
                            enemy[ENEMY_COUNT]=0;
                            enemy[ENEMY_DIR]=-enemy[ENEMY_DIR];
                            enemy[ENEMY_STATE]=CABRITE_STATE_MOVE;
                        }
                    }
                    break;
                case CABRITE_STATE_MOVE:
                    e_area=Sprite_Suffer_Area(enemy[ENEMY_X],enemy[ENEMY_Y],
                            enemy_act_info[ENEMY_TYPE_CABRITE],enemy[ENEMY_STATE]&0xff,enemy[ENEMY_FRAME]);
                    Enemy_Act_Test(p_area,e_area,CABRITE_POWER);
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        { enemy[ENEMY_FRAME]=0; }
                    }
                    // While the player is in sight there is a one in eight chance each cycle to
                    // switch from walking to attacking.
                    if(scan_result&&Math.abs(Rand.nextInt())%8==0){
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=CABRITE_STATE_ATTACK;
                    }else{
                        // Steps 2 px only if, one tile beyond the next step, the head and body
                        // tiles are free and the tile under them is solid, so it never walks into
                        // walls or off ledges.
                        int tx=(enemy[ENEMY_X]+2*enemy[ENEMY_DIR])/TILE_SIZE;
                        int ty=enemy[ENEMY_Y]/TILE_SIZE;
                        if(Block_Test(tx+enemy[ENEMY_DIR],ty-1)<BLOCK_NULL&&Block_Test
                                (tx+enemy[ENEMY_DIR],ty)<BLOCK_NULL&&Block_Test(tx+
                                enemy[ENEMY_DIR],ty+1)>BLOCK_NULL)//前方可行走
                        { enemy[ENEMY_X]+=2*enemy[ENEMY_DIR]; }else{
                                enemy[ENEMY_FRAME]=0;
                                enemy[ENEMY_STATE]=CABRITE_STATE_STAND;
                            }
                    }
                    break;
                case CABRITE_STATE_ATTACK:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]==3||enemy[ENEMY_FRAME]==4){
                            e_area[0]=enemy[ENEMY_DIR]==LEFT?enemy[ENEMY_X]-CABRITE_ACT_AREA[0]:
                                enemy[ENEMY_X]-CABRITE_ACT_AREA[1];
                            e_area[1]=enemy[ENEMY_Y]-CABRITE_ACT_AREA[2];
                            e_area[2]=CABRITE_ACT_AREA[0]+CABRITE_ACT_AREA[1];
                            e_area[3]=CABRITE_ACT_AREA[2]+CABRITE_ACT_AREA[3];
                            Enemy_Act_Test(p_area,e_area,CABRITE_POWER);
                        }else{
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            {
                                enemy[ENEMY_FRAME]=0;
                                enemy[ENEMY_STATE]=CABRITE_STATE_MOVE;
                            }
                        }
                    }
                    break;
                case CABRITE_STATE_SUFFER:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            enemy[ENEMY_FRAME]=0;
                            enemy[ENEMY_STATE]=CABRITE_STATE_MOVE;
                        }
                    }
                    break;
                case CABRITE_STATE_DEAD:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            player_mark+=CABRITE_MARK;
                            enemy_vec.removeElementAt(i);
                            Good_Appear(enemy[ENEMY_X],enemy[ENEMY_Y]-PLAYER_FEET_REL);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The player must be in front (or at the same x), at exactly the same y, and within 36 px.
     * Equal y works because both land with their feet snapped to a tile top.
     */
    private boolean Cabrite_Scan(int[] enemy){//扫描角色坐标
        if(((enemy[ENEMY_X]-player_x)*enemy[ENEMY_DIR]>0))//扫描方向外
        { return false; }
        if(enemy[ENEMY_Y]==player_y&&Math.abs(enemy[ENEMY_X]-player_x)<2*TILE_SIZE+
                TILE_SIZE/4)//判断目标是否在识别范围内
        { return true; }else
        { return false; }
    }

    /**
     * Active within 12 px of the screen sides. It faces the player and fires; it has no contact
     * damage, so only its fire hurts.
     */
    private void Dragon_Run(int[] enemy,int i){//幽龙怪行动方式
        if(enemy[ENEMY_X]-screen_x+BLOCK_SIZE-BLOCK_SIZE/4>=0&&enemy[ENEMY_X]-
                screen_x-BLOCK_SIZE+BLOCK_SIZE/4<=screen_w)//激活幽龙怪
        {
            switch(enemy[ENEMY_STATE]){
                case DRAGON_STATE_STAND:
                    enemy[ENEMY_DIR]=enemy[ENEMY_X]>player_x?LEFT:RIGHT;
                    enemy[ENEMY_COUNT]++;
                    // Fires after waiting 41 cycles; the counter is reset only after the shot.
                    if(enemy[ENEMY_COUNT]>40){
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=DRAGON_STATE_ATTACK;
                    }else{
                        if(game_count%2==0){
                            enemy[ENEMY_FRAME]++;
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            { enemy[ENEMY_FRAME]=0; }
                        }
                    }
                    break;
                case DRAGON_STATE_SUFFER:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            enemy[ENEMY_FRAME]=0;
                            enemy[ENEMY_STATE]=DRAGON_STATE_STAND;
                        }
                    }
                    break;
                case DRAGON_STATE_ATTACK:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            // The fire appears 28 px in front of the dragon at its y and flies
                            // straight until a wall or the screen edge.
                            Weapon_Create(WEAPON_TYPE_FIRE,enemy[ENEMY_DIR],enemy[
                                    ENEMY_DIR]==LEFT?enemy[ENEMY_X]-2*BLOCK_SIZE+BLOCK_SIZE/4:enemy[ENEMY_X]+
                                    2*BLOCK_SIZE-BLOCK_SIZE/4,enemy[ENEMY_Y]-PLAYER_FEET_REL);
                            enemy[ENEMY_COUNT]=0;
                            enemy[ENEMY_FRAME]=0;
                            enemy[ENEMY_STATE]=DRAGON_STATE_STAND;
                        }
                    }
                    break;
                case DRAGON_STATE_DEAD:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]<4)
                        {
                            enemy[ENEMY_X]-=enemy[ENEMY_DIR];//后推效果
                        }else{
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            {
                                player_mark+=DRAGON_MARK;
                                enemy_vec.removeElementAt(i);
                                Good_Appear(enemy[ENEMY_X],enemy[ENEMY_Y]-PLAYER_FEET_REL);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Active within 64 px of the screen sides. It hurts on contact while standing or walking,
     * pauses 11 cycles, turns and walks 1 px per cycle with the same ledge check as the rock goat.
     */
    private void Ghost_Run(int[] enemy,int i){//幽灵怪行动方式
        if(enemy[ENEMY_X]-screen_x+4*BLOCK_SIZE>=0&&enemy[ENEMY_X]-
                screen_x-4*BLOCK_SIZE<=screen_w)//激活幽灵怪
        {
            e_area=Sprite_Suffer_Area(enemy[ENEMY_X],enemy[ENEMY_Y],
                    enemy_act_info[ENEMY_TYPE_GHOST],enemy[ENEMY_STATE]&0xff,enemy[ENEMY_FRAME]);
            p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                    player_state&0xff,player_frame);
            switch(enemy[ENEMY_STATE]){
                case GHOST_STATE_STAND:
                    Enemy_Act_Test(p_area,e_area,GHOST_POWER);
                    enemy[ENEMY_COUNT]++;
                    if(enemy[ENEMY_COUNT]>10){
                        enemy[ENEMY_COUNT]=0;
                        enemy[ENEMY_DIR]=-enemy[ENEMY_DIR];//掉头
                        enemy[ENEMY_STATE]=GHOST_STATE_MOVE;
                    }else{
                        if(game_count%2==0){
                            enemy[ENEMY_FRAME]++;
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            { enemy[ENEMY_FRAME]=0; }
                        }
                    }
                    break;
                case GHOST_STATE_MOVE:
                    Enemy_Act_Test(p_area,e_area,GHOST_POWER);
                    int tx=(enemy[ENEMY_X]+2*enemy[ENEMY_DIR])/TILE_SIZE;
                    int ty=enemy[ENEMY_Y]/TILE_SIZE;
                    if(Block_Test(tx+enemy[ENEMY_DIR],ty-1)<BLOCK_NULL&&Block_Test
                            (tx+enemy[ENEMY_DIR],ty)<BLOCK_NULL&&Block_Test(tx+
                            enemy[ENEMY_DIR],ty+1)>BLOCK_NULL)
                    {
                        enemy[ENEMY_X]+=enemy[ENEMY_DIR];//幽灵走动
                        if(game_count%2==0){
                            enemy[ENEMY_FRAME]++;
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            { enemy[ENEMY_FRAME]=0; }
                        }
                    }else{
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=GHOST_STATE_STAND;
                    }
                    break;
                case GHOST_STATE_SUFFER:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                ENEMY_STATE]&0xff].length)
                        {
                            enemy[ENEMY_FRAME]=0;
                            enemy[ENEMY_STATE]=GHOST_STATE_MOVE;
                        }
                    }
                    break;
                case GHOST_STATE_DEAD:
                    if(game_count%2==0){
                        enemy[ENEMY_FRAME]++;
                        if(enemy[ENEMY_FRAME]<4)
                        {
                            enemy[ENEMY_X]-=2*enemy[ENEMY_DIR];//后推效果
                        }else{
                            if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                                    ENEMY_STATE]&0xff].length)
                            {
                                player_mark+=GHOST_MARK;
                                enemy_vec.removeElementAt(i);
                                Good_Appear(enemy[ENEMY_X],enemy[ENEMY_Y]-PLAYER_FEET_REL);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The boss runs whatever its position on screen. From standing it picks a charge along the
     * waypoints, a fire attack, or a further wait.
     */
    private void Boss_Run(int[] enemy,int i){ // boss攻击方式
        switch(enemy[ENEMY_STATE]){
            case BOSS_STATE_STAND:
                if(game_count%2==0){
                    enemy[ENEMY_FRAME]++;
                    if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                            ENEMY_STATE]&0xff].length)
                    { enemy[ENEMY_FRAME]=0; }
                }
                enemy[ENEMY_COUNT]++;
                if(enemy[ENEMY_COUNT]>16){
                    // Values 0 to 4: 0 (one in five) starts a charge toward the next waypoint, 1
                    // or 2 (two in five) a fire attack, and 3 or 4 reset the counter for another
                    // 17-cycle wait.
                    int rand=Math.abs(Rand.nextInt())%5;
                    if(rand==0){
                        boss_pos=BOSS_POS[boss_pos][2];
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=BOSS_STATE_MATTACK;
                    }else if(rand==1||rand==2)
                    {
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=BOSS_STATE_ATTACK;
                    }else
                    { enemy[ENEMY_COUNT]=0; }
                }
                break;
            case BOSS_STATE_REST:
                enemy[ENEMY_COUNT]++;
                if(enemy[ENEMY_COUNT]>20){
                    enemy[ENEMY_FRAME]=0;
                    enemy[ENEMY_STATE]=BOSS_STATE_MOVE;
                }
                break;
            case BOSS_STATE_MOVE:
                if(game_count%2==0){
                    enemy[ENEMY_FRAME]++;
                    if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                            ENEMY_STATE]&0xff].length)
                    { enemy[ENEMY_FRAME]=0; }
                }
                // Moves 6 px horizontally and 3 px vertically per cycle until within 8 px of the
                // waypoint on both axes, then stands.
                if(Math.abs(enemy[ENEMY_X]-BOSS_POS[boss_pos][0])>8)
                {
                    if(enemy[ENEMY_X]-BOSS_POS[boss_pos][0]>0)
                    { enemy[ENEMY_X]-=BOSS_SPEED_X; }else
                    { enemy[ENEMY_X]+=BOSS_SPEED_X; }
                }
                if(Math.abs(enemy[ENEMY_Y]-BOSS_POS[boss_pos][1])>8)
                {
                    if(enemy[ENEMY_Y]-BOSS_POS[boss_pos][1]>0)
                    { enemy[ENEMY_Y]-=BOSS_SPEED_Y; }else
                    { enemy[ENEMY_Y]+=BOSS_SPEED_Y; }
                }
                if(Math.abs(enemy[ENEMY_X]-BOSS_POS[boss_pos][0])<=8&&Math.abs(enemy
                            [ENEMY_Y]-BOSS_POS[boss_pos][1])<=8)//到达目标位置
                {
                    enemy[ENEMY_FRAME]=0;
                    enemy[ENEMY_COUNT]=0;
                    enemy[ENEMY_STATE]=BOSS_STATE_STAND;
                }
                break;
            case BOSS_STATE_MATTACK:
                // During the charge the 24-px box is tested against the player every cycle.
                e_area[0]=enemy[ENEMY_DIR]==LEFT?enemy[ENEMY_X]-BOSS_ACT_AREA[0]:
                    enemy[ENEMY_X]-BOSS_ACT_AREA[1];
                e_area[1]=enemy[ENEMY_Y]-BOSS_ACT_AREA[2];
                e_area[2]=BOSS_ACT_AREA[0]+BOSS_ACT_AREA[1];
                e_area[3]=BOSS_ACT_AREA[2]+BOSS_ACT_AREA[3];
                p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                        player_state&0xff,player_frame);
                Enemy_Act_Test(p_area,e_area,BOSS_POWER);
                if(Math.abs(enemy[ENEMY_X]-BOSS_POS[boss_pos][0])>8)
                {
                    if(enemy[ENEMY_X]-BOSS_POS[boss_pos][0]>0)
                    { enemy[ENEMY_X]-=BOSS_SPEED_X; }else
                    { enemy[ENEMY_X]+=BOSS_SPEED_X; }
                }
                if(Math.abs(enemy[ENEMY_Y]-BOSS_POS[boss_pos][1])>8)
                {
                    if(enemy[ENEMY_Y]-BOSS_POS[boss_pos][1]>0)
                    { enemy[ENEMY_Y]-=BOSS_SPEED_Y; }else
                    { enemy[ENEMY_Y]+=BOSS_SPEED_Y; }
                }
                if(Math.abs(enemy[ENEMY_X]-BOSS_POS[boss_pos][0])<=8&&Math.abs(enemy
                            [ENEMY_Y]-BOSS_POS[boss_pos][1])<=8)
                {
                    // On arrival the charge picks the following waypoint and walks there; from
                    // waypoint 0 it charges to row 2 at x -160 and then walks to row 1.
                    boss_pos=BOSS_POS[boss_pos][2];
                    enemy[ENEMY_FRAME]=0;
                    enemy[ENEMY_DIR]=-enemy[ENEMY_DIR];
                    enemy[ENEMY_STATE]=BOSS_STATE_MOVE;
                }
                break;
            case BOSS_STATE_SUFFER:
                if(game_count%2==0){
                    enemy[ENEMY_FRAME]++;
                    if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                            ENEMY_STATE]&0xff].length)
                    {
                        enemy[ENEMY_FRAME]=0;
                        enemy[ENEMY_STATE]=BOSS_STATE_MOVE;
                    }
                }
                break;
            case BOSS_STATE_DEAD:
                // The death animation steps every third cycle; when it ends isPassed is set and
                // all enemies are removed, which lets a stage-end dialog open.
                if(game_count%3==0){
                    enemy[ENEMY_FRAME]++;
                    if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                            ENEMY_STATE]&0xff].length)//游戏结束
                    {
                        isPassed=true;
                        enemy_vec.removeAllElements();
                    }
                }
                break;
            case BOSS_STATE_ATTACK:
                if(game_count%2==0){
                    enemy[ENEMY_FRAME]++;
                    // The fire is thrown on frame 2, 16 px in front of the boss and 12 px below
                    // its origin.
                    if(enemy[ENEMY_FRAME]==2){//鬼火
                        Weapon_Create(WEAPON_TYPE_BFIRE,enemy[ENEMY_DIR],enemy[ENEMY_X]+
                                enemy[ENEMY_DIR]*16,enemy[ENEMY_Y]+12);
                    }else if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][
                            enemy[ENEMY_STATE]&0xff].length)
                    {
                        // After the throw it either drops to the floor or stands again, each with
                        // equal chance.
                        if(Math.abs(Rand.nextInt())%2==0)
                        { enemy[ENEMY_FRAME]=0; enemy[ENEMY_COUNT]=0; enemy[ENEMY_STATE]=
                            BOSS_STATE_FALL; }else
                        {
                            enemy[ENEMY_FRAME]=0;
                            enemy[ENEMY_COUNT]=0;
                            enemy[ENEMY_STATE]=BOSS_STATE_STAND;
                        }
                    }
                }
                break;
            case BOSS_STATE_FALL:
                if(game_count%2==0){
                    enemy[ENEMY_FRAME]++;
                    if(enemy[ENEMY_FRAME]>=enemy_act_info[enemy[ENEMY_TYPE]][enemy[
                            ENEMY_STATE]&0xff].length)
                    { enemy[ENEMY_FRAME]=0; }
                }
                enemy[ENEMY_Y]+=2;
                // Falls 2 px per cycle until below y 136, then sits at 134 and rests for 21 cycles
                // before walking on.
                if(enemy[ENEMY_Y]>8*TILE_SIZE+TILE_SIZE/2)
                {
                    enemy[ENEMY_FRAME]=0;
                    enemy[ENEMY_Y]=8*TILE_SIZE+6;
                    enemy[ENEMY_STATE]=BOSS_STATE_REST;
                }
                break;
            default:
                break;
        }
    }

//-- 地图 --//
    private void Map_Draw(){//地图绘制
        // Four copies of the background are drawn side by side from bground_x, so the parallax
        // stays covered as it wraps.
        int i,j;//循环控制变量
        for(i=0; i<4; i++)
        { g.drawImage(bg_pic,bground_x+bg_pic.getWidth()*i,0,0); }

        // Columns from the view's left tile, 12 in all, clipped to the map width; rows start one
        // tile below screen_y and 12 are drawn, clipped to the map height.
        map_start_w=(short)Math.max(screen_x/TILE_SIZE,0);    // 确定横方向循环的起始坐标
        map_end_w=(short)Math.min(map_start_w+screen_w/TILE_SIZE,map_w-1);    // 确定横方向循环的终止坐标
        map_start_h=(short)Math.max((screen_y+TILE_SIZE)/TILE_SIZE,0);    // 确定纵方向循环的起始坐标
        map_end_h=(short)Math.min(map_start_h+screen_h/TILE_SIZE-1,map_h);    // 确定纵方向循环的终止坐标
        for(j=map_start_w; j<=map_end_w; j++)    // 逐列绘制
        {
            for(i=map_start_h; i<map_end_h; i++)
            {
                if(map_info[i][j]!=0)
                {    // 非背景
                    // The tile sheet is four tiles wide: tile n sits at column n%4 and row n/4, so
                    // tile 6 is at (32,16). A mirrored sheet reverses the column, so a flipped
                    // tile 6 is read from column 1.
                    if(map_info[i][j]>100)
                    { tile_flip=DirectGraphics.FLIP_HORIZONTAL; tile_num=map_info[i][j]-101; }else
                    { tile_flip=0; tile_num=map_info[i][j]-1; }    // 确定当前瓦片索引与翻转状态
                    if(tile_flip==0)    // 正向绘制地图
                    {
                        // Each tile gets a 16 by 16 clip and the whole sheet is drawn offset so
                        // only that tile shows.
                        g.setClip(TILE_SIZE*j-screen_x,TILE_SIZE*i-screen_y,TILE_SIZE,TILE_SIZE);    // 设置剪切区
                        g.drawImage(tile_pic,TILE_SIZE*j-screen_x-tile_num%4*TILE_SIZE,
                                TILE_SIZE*i-screen_y-tile_num/4*TILE_SIZE,Graphics.LEFT|Graphics.TOP);    // 绘制正向图像
                    }else    // 反向读取当前瓦片对应的图像
                    {
                        g.setClip(0,0,screen_w,screen_h);    // 恢复剪切区
                        g.clipRect(TILE_SIZE*j-screen_x,TILE_SIZE*i-screen_y,TILE_SIZE,TILE_SIZE);    // 修改剪切区
                        dg.drawImage(tile_pic,TILE_SIZE*j-screen_x-(3-tile_num%4)*TILE_SIZE,
                                TILE_SIZE*i-screen_y-tile_num/4*TILE_SIZE,Graphics.LEFT|Graphics.
                                TOP,tile_flip);    // 绘制地图
                        g.setClip(0,0,screen_w,screen_h);    // 恢复剪切区
                    }
                }
            }
        }

        // Scenery is drawn after the tiles and before items and characters, so it stays behind
        // them.
        Scenery_Draw();    // 在角色下方绘制装饰树
    }

    private void Map_Run(){//地图运行
        // The view moves a third of the way toward its target each cycle. With the player at 300
        // facing right and screen_x 200, the target is 252 and screen_x becomes 217; integer
        // division leaves the last 2 px unmoved.
        screen_x+=player_dir==LEFT?(player_x-screen_x-5*BLOCK_SIZE-5)/3:(player_x-screen_x-3*
                BLOCK_SIZE)/3;    // 计算横坐标偏移量
        if(screen_x<0)    // 屏幕过于靠左
        { screen_x=0; }else if(screen_x>map_edge[0])    // 屏幕过于靠右
        { screen_x=map_edge[0]; }

        // The background scrolls at a third of the camera speed.
        bground_x=screen_x/3;
        bground_x=-bground_x%bg_pic.getWidth();
    }

    private int Block_Test(int tx,int ty){//地图阻挡测试
        // Rows or columns outside the map count as empty, so the player can walk off the edges and
        // fall below the map.
        if(ty<0||ty>map_h+1) // 纵向越界
        { return 0; }
        if(ty>map_h-1) // 主角穿透地图时越界
        { return 0; }
        if(tx<0||tx>map_w-1)
        { return 0; }else
        {
            // Only value 1 is solid and returned as 6; every other value is passable.
            switch(block_info[ty][tx])    // 根据地图阻挡信息返回阻挡类型
            {
                case 0:
                    return 0;
                case 1:
                    return 6;
                default:
                    break;
            }
        }
        return 0;
    }

//-- 附属物 --//
    private void Scenery_Create(int sce_type,int sce_dir,int sce_x,int sce_y){    
        // 创建地面装饰物
        if(scenery_pic[sce_type]==null)    // 加载装饰物图片
        { scenery_pic[sce_type]=LoadImg("/res/b"+sce_type+".png"); }
        // The file gives the bottom centre, which is turned into the top left using the image
        // size; the image for each type is loaded on first use.
        sce_x=sce_x-scenery_pic[sce_type].getWidth()/2;    // 确定装饰物的起始横坐标
        sce_y=sce_y-scenery_pic[sce_type].getHeight();    // 确定装饰物的起始纵坐标
        int[] new_scenery={sce_type,sce_dir,sce_x,sce_y,0,};
        scenery_vec.addElement(new_scenery);    // 将创建的对象添加至地面装饰物向量中
    }

    private void Scenery_Draw(){//附属物绘制
        g.setClip(0,0,screen_w,screen_h);    // 恢复剪切区域

        for(int i=0; i<scenery_vec.size(); i++){
            int[] cur_scenery=(int[])scenery_vec.elementAt(i);
            // Scenery wholly outside the view is skipped.
            if(!(cur_scenery[SCENERY_X]+scenery_pic[cur_scenery[SCENERY_TYPE]].getWidth()
                    -screen_x>=0&&cur_scenery[SCENERY_X]-screen_x<=screen_w&&cur_scenery[
                    SCENERY_Y]+scenery_pic[cur_scenery[SCENERY_TYPE]].getHeight()-screen_y>=0&&
                    cur_scenery[SCENERY_Y]-screen_y<=screen_h))
            {
                continue;
            }
            g.drawImage(scenery_pic[cur_scenery[SCENERY_TYPE]],cur_scenery[SCENERY_X]-
                    screen_x,cur_scenery[SCENERY_Y]-screen_y,Graphics.LEFT|Graphics.TOP);    // 绘制装饰物；
        }
    }

    /**
     * An item starts in phase 0, falling until it rests on solid ground.
     */
    private void Good_Create(int good_type,int good_dir,int good_x,int good_y){    
        // 创建物品
        int[] new_good={good_type,good_dir,good_x,good_y,    // x和y分别为当前物品的横纵坐标，fram为当前动作的帧数
        0,};
        good_vec.addElement(new_good);    // 将创建的对象添加至物品向量中
    }

    private void Good_Appear(int enemy_x,int enemy_y){
        // One in three chances each for the HP check and the MP check; a failed check or the third
        // case drops gold.
        int rand=Math.abs(Rand.nextInt())%3;    // 随机数以决定出现物品类型
        if(rand==0)    { // 出现物品取决于当前角色状态：血量少更容易出血药
            // The chance falls as HP rises: one in 10+48*2/3 = 42 at full HP, one in 14 at 6 HP.
            if(Math.abs(Rand.nextInt())%(10+player_hp*2/3)==0)//player_hp越多，hp出现概率越小
            {
                Good_Create(GOOD_TYPE_HP,RIGHT,enemy_x,enemy_y);    // 死亡时有一定概率释放出血量
                return;
            }
        }else if(rand==1)    { // 魔法值
            if(Math.abs(Rand.nextInt())%(10+player_mp*2/3)==0)
            {
                Good_Create(GOOD_TYPE_MP,RIGHT,enemy_x,enemy_y);    // 死亡时有一定概率释放出魔法值
                return;
            }

        }
        Good_Create(GOOD_TYPE_GOLD,RIGHT,enemy_x,enemy_y);    // 否则掉落金币
    }

    /**
     * Also moves items and applies pickups, so item logic advances once per repaint of the game
     * screen, and only for items near the view.
     */
    private void Good_Draw(){
        for(int i=0; i<good_vec.size(); i++){
            int[] good=(int[])good_vec.elementAt(i);
            if(!(good[GOOD_X]-screen_x+10>=0&&good[GOOD_X]-
                        screen_x-10<=screen_w&&good[GOOD_Y]-screen_y+15>=
                        0&&good[GOOD_Y]-screen_y-20<=screen_h))//不在屏幕内
            { continue; }

            if(good[GOOD_FRAME]==0)//未触地
            {
                // A falling item drops 4 px per repaint and snaps its feet to the top of the first
                // solid tile below.
                good[GOOD_Y]+=4;//物品下落
                good_tx=good[GOOD_X]/TILE_SIZE;
                good_ty=(good[GOOD_Y]+PLAYER_FEET_REL)/TILE_SIZE;    // 决定下落目标块坐标
                if(Block_Test(good_tx,good_ty)>=BLOCK_NULL)    // 物品需要落地
                {
                    good[GOOD_Y]=good_ty*TILE_SIZE-PLAYER_FEET_REL;
                    good[GOOD_FRAME]=1;
                }
            }else if(good[GOOD_FRAME]==1)    { // 落地了，只要与主角碰撞，就生效
                // The pickup box comes from the player table using the item type as action and
                // frame 1.
                e_area=Sprite_Suffer_Area(good[GOOD_X],good[GOOD_Y],player_act_info,
                        good[GOOD_TYPE],good[GOOD_FRAME]);
                p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                        player_state&0xff,player_frame);
                if(Hit_Test(p_area[0],p_area[1],p_area[2],p_area[3],e_area[0],e_area[1],
                            e_area[2],e_area[3]))    // 碰撞，收获物品
                {
                    // Phase 2 starts the pickup animation, so the item is collected only once.
                    good[GOOD_FRAME]=2;
                    switch(good[GOOD_TYPE]){    // 不同类型物品带来不同效果
                        case GOOD_TYPE_GOLD:
                            player_mark+=100;
                            break;
                        case GOOD_TYPE_HP:
                            player_hp+=16;
                            player_hp=player_hp>PLAYER_HP_MAX?PLAYER_HP_MAX:player_hp;
                            player_mark+=50;
                            break;
                        case GOOD_TYPE_MP:
                            player_mp+=16;
                            player_mp=player_mp>PLAYER_MP_MAX?PLAYER_MP_MAX:player_mp;
                            player_mark+=50;
                            break;
                        case GOOD_TYPE_KEY:
                            player_mark+=1000;
                            isPassed=true;
                            break;
                        default:
                            break;
                    }
                    playSound(sound[MUSIC_PLAYER_ATTACK],music[MUSIC_PLAYER_ATTACK]);
                }
            }else{
                // Removed once the pickup animation has played; the index is stepped back so the
                // next item is not skipped.
                good[GOOD_FRAME]++;
                if(good[GOOD_FRAME]>=player_act_info[good[GOOD_TYPE]].length)
                {
                    good_vec.removeElementAt(i);
                    i--;
                    continue;
                }
            }

            Sprite_Act_Draw(good[GOOD_X]-screen_x,good[GOOD_Y]-screen_y,good[GOOD_DIR],
                    player_act_info,good[GOOD_TYPE],good[GOOD_FRAME],player_pic);
        }
    }

    private void Weapon_Create(int weapon_type,int weapon_dir,int weapon_x,int
            weapon_y){    
        // 创建武器
        int[] new_weapon={weapon_type,weapon_dir,weapon_x,weapon_y,0,};
        weapon_vec.addElement(new_weapon);    // 将创建的对象添加至武器向量中
    }

    /**
     * Moves, tests and removes projectiles as well as drawing them, so their motion also advances
     * once per repaint.
     */
    private void Weapon_Draw(){//武器状态
        int i=0;//循环控制变量
        int weapon_screen_x=0;    // 武器在屏幕中的横坐标
        int weapon_screen_y=0;    // 武器在屏幕中的纵坐标
        for(i=0; i<weapon_vec.size(); i++)    // 检测每个武器
        {
            int[] weapon=(int[])weapon_vec.elementAt(i);    // 取出索引为i的武器
            weapon_screen_x=weapon[WEAPON_X]-screen_x;
            weapon_screen_y=weapon[WEAPON_Y]-screen_y;    // 计算当前拖尾在屏幕中的坐标
            switch(weapon[WEAPON_TYPE])    // 检测当前武器的类型
            {
                case WEAPON_TYPE_WAVE:
                    // A wave travels 5 px per repaint and is removed when it hits an enemy, meets
                    // a solid tile or leaves the screen horizontally.
                    weapon[WEAPON_X]+=weapon[WEAPON_DIR]==LEFT?-5:5;    // 计算拖尾横坐标
                    if(Player_Act_Test(weapon[WEAPON_X],weapon[WEAPON_Y],PLAYER_POWER,PLAYER_POWER)
                      )    // 主角攻击碰到敌人，立即销毁
                    {
                        weapon_vec.removeElementAt(i);
                        i--;
                    }else if(Block_Test(weapon[WEAPON_X]/TILE_SIZE,weapon[WEAPON_Y]/TILE_SIZE)>=
                            BLOCK_NULL)    // 碰到阻挡物，立即销毁
                    {
                        weapon_vec.removeElementAt(i);
                        i--;
                    }else if(weapon_screen_x+3*PLAYER_POWER>=0&&weapon_screen_x<=screen_w)
                    {
                        weapon[WEAPON_FRAME]++;
                        // The wave shows frame 0 on its first two draws and frame 1 after.
                        if(weapon[WEAPON_FRAME]<3)
                        { Sprite_Act_Draw(weapon_screen_x,weapon_screen_y,weapon[WEAPON_DIR],player_act_info,
                                WEAPON_TYPE_WAVE,0,player_pic); }else
                        { Sprite_Act_Draw(weapon_screen_x,weapon_screen_y,weapon[WEAPON_DIR],player_act_info,
                                WEAPON_TYPE_WAVE,1,player_pic); }
                    }else    // 如果拖尾在屏幕外，也要销毁
                    {
                        weapon_vec.removeElementAt(i);
                        i--;
                    }
                    break;
                case WEAPON_TYPE_FIRE:
                    // Dragon fire travels 6 px per repaint and tests its box from dragon action 4
                    // against the player every step.
                    weapon[WEAPON_X]+=weapon[WEAPON_DIR]==LEFT?-6:6;
                    e_area=Sprite_Suffer_Area(weapon[WEAPON_X],weapon[WEAPON_Y],enemy_act_info[ENEMY_TYPE_DRAGON]
                            ,4,0);
                    p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                            player_state&0xff,player_frame);
                    Enemy_Act_Test(p_area,e_area,DRAGON_POWER);
                    if(Block_Test(weapon[WEAPON_X]/TILE_SIZE,weapon[WEAPON_Y]/TILE_SIZE)>=
                            BLOCK_NULL)    // 碰到阻挡物，立即销毁
                    {
                        weapon_vec.removeElementAt(i);
                        i--;
                    }else if(weapon_screen_x+3*PLAYER_POWER>=0&&weapon_screen_x<=screen_w)
                    { Sprite_Act_Draw(weapon_screen_x,weapon_screen_y,weapon[WEAPON_DIR],enemy_act_info
                            [ENEMY_TYPE_DRAGON],4,0,enemy_pic[ENEMY_TYPE_DRAGON]); }else    // 如果武器在屏幕外，也要销毁
                    {
                        weapon_vec.removeElementAt(i);
                        i--;
                        continue;
                    }
                    break;
                case WEAPON_TYPE_BFIRE:
                    // Boss fire falls 5 px and drifts 3 px per repaint; a hit on the player skips
                    // the rest of this step and leaves it in place.
                    weapon[WEAPON_Y]+=5;
                    weapon[WEAPON_X]+=weapon[WEAPON_DIR]*3;
                    Sprite_Act_Draw(weapon_screen_x,weapon_screen_y,weapon[WEAPON_DIR],enemy_act_info
                            [ENEMY_TYPE_BOSS],FIRE2,weapon[WEAPON_FRAME],enemy_pic[ENEMY_TYPE_BOSS]);
                    e_area=Sprite_Suffer_Area(weapon[WEAPON_X],weapon[WEAPON_Y],enemy_act_info[ENEMY_TYPE_BOSS]
                            ,FIRE2,weapon[WEAPON_FRAME]);
                    p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                            player_state&0xff,player_frame);
                    if(Enemy_Act_Test(p_area,e_area,4))
                    { break; }
                    if(Block_Test(weapon[WEAPON_X]/TILE_SIZE,weapon[WEAPON_Y]/TILE_SIZE)>=
                            BLOCK_NULL)    // 碰到阻挡物，立即销毁
                    {
                        // The spark's y is rounded down to the tile's top edge, so fire landing at
                        // y 133 makes a spark at 128.
                        int blast_y=weapon[WEAPON_Y]/TILE_SIZE*TILE_SIZE;
                        Weapon_Create(WEAPON_TYPE_BSPARK,weapon[WEAPON_DIR],weapon[WEAPON_X],blast_y);
                        weapon_vec.removeElementAt(i);
                        i--;
                    }else{
                        weapon[WEAPON_FRAME]++;
                        if(weapon[WEAPON_FRAME]>=enemy_act_info[ENEMY_TYPE_BOSS][FIRE1].length)
                        { weapon[WEAPON_FRAME]=0; }
                    }
                    break;
                case WEAPON_TYPE_BSPARK:
                    Sprite_Act_Draw(weapon_screen_x,weapon_screen_y,weapon[WEAPON_DIR],enemy_act_info
                            [ENEMY_TYPE_BOSS],FIRE3,0,enemy_pic[ENEMY_TYPE_BOSS]);
                    e_area=Sprite_Suffer_Area(weapon[WEAPON_X],weapon[WEAPON_Y],enemy_act_info[ENEMY_TYPE_BOSS]
                            ,FIRE3,weapon[WEAPON_FRAME]);
                    p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                            player_state&0xff,player_frame);
                    if(Enemy_Act_Test(p_area,e_area,4))
                    { break; }
                    weapon[WEAPON_FRAME]++;
                    // A spark keeps hurting on contact until the FIRE3 animation has played once.
                    if(weapon[WEAPON_FRAME]>=enemy_act_info[ENEMY_TYPE_BOSS][FIRE3].length)
                    {
                        weapon_vec.removeElementAt(i);
                        i--;
                    }
                    break;
                default:
                    break;
            }
        }
    }

//-- 存储纪录 --//
    private void Record_Save(int type){//存储游戏数据
        // Each type uses its own store, named by the type number, holding one record with id 1:
        // two ints for stage progress, one int for the top score or one boolean for sound. Errors
        // are ignored.
        try{
            RecordStore rs = RecordStore.openRecordStore(type+"", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            switch (type){
                case STAGE_RECORD:
                    out.writeInt(record_sta_mark);
                    out.writeInt(record_sta_num);
                    break;
                case TOP_RECORD:
                    out.writeInt(record_top_mark);
                    break;
                case SOUND_RECORD:
                    out.writeBoolean(record_sound_off);
                    break;
                default:
                    break;
            }
            byte[] file = baos.toByteArray();
            // The first save adds the record, which gets id 1; later saves overwrite that id.
            if (rs.getNumRecords()==0) {//写入
                rs.addRecord(file,0,file.length);
            } else {//更新
                rs.setRecord(1, file, 0, file.length);
            }
            rs.closeRecordStore();
            out.close();
            baos.close();
        }catch (Exception ex){ }
    }

    /**
     * Opening with create true means a missing store is made empty, and then the fields keep their
     * current values.
     */
    private void Record_Load(int type){//载入游戏数据
        try{
            RecordStore rs = RecordStore.openRecordStore(type+"", true);
            if (rs.getNumRecords() > 0) {
                byte[] file = rs.getRecord(1);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
                switch (type){
                    case STAGE_RECORD:
                        record_sta_mark = in.readInt();
                        record_sta_num = in.readInt();
                        break;
                    case TOP_RECORD:
                        record_top_mark = in.readInt();
                        break;
                    case SOUND_RECORD:
                        record_sound_off = in.readBoolean();
                        break;
                    default:
                        break;
                }
            }
            rs.closeRecordStore();
        }catch (Exception ex){ }
    }

//-- 游戏中断 --//
    private void Interrupt_Run(){//中断游戏
        // Pause redraws every cycle and dialogs repaint themselves; any other style is a fade,
        // which adds 4 per cycle and ends after the fourth, clearing key_pressed so presses made
        // during the fade are dropped.
        switch(interrupt_style){
            case INTERRUPT_STOP:
                Stop_Run();
                refresh();
                break;
            case INTERRUPT_DIALOG:
                Dialog_Run();
                break;
            case INTERRUPT_SYS:
                Dialog_Run();
                break;
            default:
                screen_fade_frame+=4;
                if(screen_fade_frame>screen_fade_frameSum)
                {
                    interrupt_style=INTERRUPT_NULL;
                    interrupt_on=false;//中断结束
                    screen_invalidate=false;
                    key_pressed=false;//按键清除
                }
                refresh();
                break;
        }
    }

    /**
     * The dialog box is 170 px wide at y 176 with two lines; a system message is 100 px wide at y
     * 30 with four lines.
     */
    private void Interrupt_Draw(){//中断绘制
        switch(interrupt_style){
            case INTERRUPT_STOP:
                Stop_Draw();
                break;
            case INTERRUPT_DIALOG:
                Dialog_Draw(2,176,170,2);
                break;
            case INTERRUPT_SYS:
                Dialog_Draw(36,30,100,4);
                break;
            case INTERRUPT_FADE_IN:
                // Alpha falls by 4 each cycle from 15: 15, 11, 7, 3, then the fade ends.
                alpha_fade(0,0,screen_w,screen_h,screen_fade_color,screen_fade_frameSum-
                        screen_fade_frame);
                break;
            case INTERRUPT_FADE_OUT:
                alpha_fade(0,0,screen_w,screen_h,screen_fade_color,1);
                break;
            case INTERRUPT_FADE_WINDOW:
                g.setColor(screen_fade_color);
                for(int i=0; i<16; i++)
                { g.fillRect(0,i*8,screen_w,8-(screen_fade_frameSum-screen_fade_frame)/2); }
                break;
            default:
                break;
        }
    }

//-- 屏幕淡入 --//
    private void Screen_fade_Init(int fade_style,int fade_color,boolean
            invalidate){    // 淡入初始化
        // Any fade sets interrupt_on, so the state's Run method is paused until the fade ends.
        interrupt_style=fade_style;
        screen_fade_color=fade_color;
        screen_fade_frame=0;
        screen_fade_frameSum=15;

        interrupt_on=true;    // 进入中断
        screen_invalidate=invalidate;
    }

//-- 暂停菜单 --//
    private void Stop_Init(){//暂停初始化
        // Reuses the interrupt machinery; Stop_Run decides when it ends, not the fade counters.
        interrupt_style=INTERRUPT_STOP;
        screen_fade_frame=0;
        screen_fade_frameSum=5;

        interrupt_on=true;
        stop_num=STOP_NUM_BACK;

        SoftKey_Set(UI_CMD_OK,UI_CMD_BACK);
    }

    /**
     * Both soft keys and fire resume the stage the same way, restarting the music from the start.
     */
    private void Stop_Run(){//暂停逻辑
        if(key_pressed){
            if(key_state==BUTTON_SOFT1||key_state==BUTTON_ATTACK)//返回游戏
            {
                key_pressed=false;
                game_state=GAME_PROCESS;
                interrupt_style=INTERRUPT_NULL;
                interrupt_on=false;

                SoftKey_Set(UI_CMD_MENU,UI_CMD_NULL);
                play();//开始音乐循环

            }else if(key_state==BUTTON_SOFT2)//返回游戏
            {
                key_pressed=false;
                play();
                game_state=GAME_PROCESS;
                interrupt_style=INTERRUPT_NULL;
                SoftKey_Set(UI_CMD_MENU,UI_CMD_NULL);
                interrupt_on=false;
            }
        }
    }

    private void Stop_Draw(){//暂停绘制
        // The box origin is (48, 82); a dark band 35 px tall is laid across the screen from there,
        // with a red marker at (71, 90) and the label to its right.
        int start_x=(screen_w-STOP_BOX_W)/2;
        int start_y=(screen_h-STOP_BOX_H)/2+10;
        alpha_fade(0,start_y,screen_w,35,COLOR_444_BLACK,6);
        // 绘制暗幕
        g.setColor(0xff0000);
        g.fillRect(start_x+8+FONT_H,start_y+8+FONT_H*stop_num,4,4);
        g.drawString(stop_item[stop_num],
                start_x+20+FONT_H,start_y+4+FONT_H*stop_num,0);
    }

//-- 对话框 --//
    private void Msg_Create(int msg_type,int msg_id,int msg_x,int msg_y){    // 创建消息
        // The id is the record's order in the map file, which is also the index of its text in
        // msg_txt.
        int[] new_msg={msg_type,msg_id,msg_x,msg_y,0,};
        msg_vec.addElement(new_msg);    // 将创建的对象添加至消息向量中
    }

    /**
     * At most one message opens per cycle; it is removed from the Vector first so it never
     * triggers again.
     */
    private boolean Msg_Run(){//消息逻辑
        for(int i=0; i<msg_vec.size(); i++){
            int[] msg=(int[])msg_vec.elementAt(i);
            p_area=Sprite_Suffer_Area(player_x,player_y,player_act_info,
                    player_state&0xff,player_frame);
            switch(msg[MSG_TYPE]){
                case MSG_TYPE_DIALOG1:
                    // A task message fires when the player's hurt box touches a 20 by 40 box at
                    // its position; a system message uses 16 by 32.
                    if(Hit_Test(p_area[0],p_area[1],p_area[2],p_area[3],msg[MSG_X],msg[
                            MSG_Y],20,40))
                    {
                        msg_vec.removeElementAt(i);
                        Dialog_Init(msg[MSG_ID],INTERRUPT_DIALOG);
                        return true;
                    }
                    break;
                case MSG_TYPE_SYS:
                    if(Hit_Test(p_area[0],p_area[1],p_area[2],p_area[3],msg[MSG_X],msg[
                            MSG_Y],16,32))
                    {
                        msg_vec.removeElementAt(i);
                        Dialog_Init(msg[MSG_ID],INTERRUPT_SYS);
                        return true;
                    }
                    break;
                case MSG_TYPE_DIALOG2:
                    // Stage-end messages wait for isPassed, set by the key item or the boss's
                    // death.
                    if(isPassed)
                    {
                        msg_vec.removeElementAt(i);
                        Dialog_Init(msg[MSG_ID],INTERRUPT_DIALOG);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Sets the dialog as the interrupt, pausing the stage, and starts the growing-box animation at
     * frame 0.
     */
    private void Dialog_Init(int msg_num,int type){    // 消息初始化
        dialog_num=msg_num;
        dialog_seek=0;
        dialog_update=true;
        dialog_over=false;
        dialog_state=0;
        dialog_frame=0;
        interrupt_style=type;
        interrupt_on=true;
    }

    /**
     * Phase 0 grows the box for five cycles and drops any earlier press; phase 1 ignores keys for
     * another 15 cycles, then any key shows the next page or closes the dialog.
     */
    private void Dialog_Run(){//消息逻辑
        switch(dialog_state){
            case 0:
                dialog_frame++;
                if(dialog_frame==5)
                {
                    dialog_state=1;
                    key_pressed=false;
                }
                refresh();
                break;
            case 1:
                dialog_frame++;
                if(dialog_frame<=20)
                { return; }
                if(key_pressed&&key_state!=0)//按任意键退出
                {
                    key_pressed=false;
                    dialog_update=true;
                    // dialog_over was set while drawing the page that reached the end of the text,
                    // so the press after that page closes the dialog.
                    if(dialog_over)    // 消息已结束
                    {
                        interrupt_style=INTERRUPT_NULL;
                        interrupt_on=false;
                        // When the closed dialog was the last message of the stage, the stage
                        // ends: stage 3 leads to the win screen, any other to the pass screen.
                        if(msg_vec.size()==0){
                            if(stage_num==3)
                            { Stage_Win_Init(); }else
                            { Stage_Pass_Init(); }
                        }
                    }
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    private void Dialog_Draw(int msg_x,int msg_y,int msg_w,int line){    
        // 绘制在x，y处；宽为w的区域
        switch(dialog_state){
            case 0:
                // The outline grows from the centre: with a 170-px box on frame 1 it is 34 px wide
                // at x (176-34)/2 = 71, reaching full size on frame 5.
                int position_x=(screen_w-msg_w*dialog_frame/5)/2;    // 计算消息框的坐标
                int position_y=msg_y+(line*FONT_H+2)/2-(line*FONT_H+2)*dialog_frame/5/2;
                g.setColor(0xffffff);
                g.drawRoundRect(position_x,position_y,msg_w*dialog_frame/5,(line*FONT_H+2)*
                        dialog_frame/5,8,8);
                break;
            case 1:
                // Skips drawing when nothing changed; a page is redrawn only after a key press
                // sets dialog_update.
                if(!dialog_update)    // 不需要更新图像
                { return; }
                g.setColor(COLOR_444_BLACK);
                g.fillRoundRect((screen_w-msg_w)/2,msg_y-2,msg_w,line*FONT_H+2,10,10);
                // 绘制暗幕为消息框做背景
                g.setColor(0xffffff);
                g.drawRoundRect((screen_w-msg_w)/2,msg_y-3,msg_w,line*FONT_H+2,10,10);
                int str_len=0;    // 当前段落字符串的长度
                int char_idx=0;    // 当前文字显示到某个字符
                int char_w=0;    // 当前文字的宽
                int sum_w=0;    // 总宽
                for(int j=0; j<line; j++){    // 依次显示每行
                    char_idx=0;
                    sum_w=0;    // 初始化
                    // Adds character widths until the line reaches msg_w-4, and the step back
                    // after the loop drops the character that crossed it. If each character were
                    // 12 px wide with a limit of 166, the 14th makes 168, so 13 are drawn.
                    while(sum_w<msg_w-4)    {
                        // At the end of the text the extra increment cancels the step back, so the
                        // last line keeps all remaining characters.
                        if(dialog_seek+char_idx>=msg_txt[dialog_num].length())    {
                            dialog_over=true;
                            char_idx++;
                            break;
                        }    // 结束此消息，退出循环
                        char_w=font_s.charWidth(msg_txt[dialog_num].charAt(dialog_seek+char_idx));
                        sum_w+=char_w;
                        char_idx++;
                    }
                    char_idx--;
                    g.drawSubstring(msg_txt[dialog_num],dialog_seek,char_idx,msg_x+3*2,msg_y+
                            FONT_H*j,0);
                    if(dialog_over)
                    { return; }
                    dialog_seek+=char_idx;
                }
                dialog_update=false;
                break;
            default:
                break;
        }
    }

    /**
     * The game-action mapping runs first and the key-code switch can override it, so star, 0, 1, 3
     * and the soft keys take their own codes. A key matching neither sets key_pressed but keeps
     * the old key_state.
     */
    public void keyPressed(int keyCode){//按下
        key_pressed=true;

        switch(this.getGameAction(keyCode)){
            case UP:
                key_state=BUTTON_UP;
                break;
            case Canvas.LEFT:
                key_state=BUTTON_LEFT;
                break;
            case Canvas.RIGHT:
                key_state=BUTTON_RIGHT;
                break;
            case DOWN:
                key_state=BUTTON_DOWN;
                break;
            case FIRE:
                key_state=BUTTON_ATTACK;
                break;
            default:
                break;
        }
        switch(keyCode){
            case KEY_STAR:
                key_state=BUTTON_STAR;
                break;
            case KEY_NUM0:
                key_state=BUTTON_SPECIAL;
                break;
            case KEY_NUM1:
                key_state=BUTTON_NUM1;
                break;
            case KEY_NUM3:
                key_state=BUTTON_NUM3;
                break;
            case KEY_SOFTKEY1:
                key_state=BUTTON_SOFT1;
                break;
            case KEY_SOFTKEY2:
                key_state=BUTTON_SOFT2;
                break;
            default:
                break;
        }
    }

    /**
     * Only flags the release; Game_Cycle clears key_state at the end of its next cycle, which ends
     * walking.
     */
    public void keyReleased(int keyCode){//松开
        key_released=true;
    }

}
