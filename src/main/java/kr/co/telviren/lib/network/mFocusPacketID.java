/*
 * Gathers the numeric packet IDs that tag command and reply messages, together with
 * connection-state values and PTZ control sub-codes. There are no methods or instance state; every
 * member is a static int constant read by other classes. Names starting id_request_ mark commands
 * and id_answer_ mark replies. In all but one declared pair the reply ID is the command ID with
 * 0xA0000000 OR-ed in, e.g. 0x0A060009 becomes 0xAA060009.
 */
package kr.co.telviren.lib.network;

public class mFocusPacketID {
	/**
	 * Nothing to initialise; the constants can be read without an instance.
	 */
	public mFocusPacketID(){}	
	
	/**
	 * Being a compile-time constant, this and every other value here is inlined into classes that
	 * read it, so changing one means recompiling those classes too.
	 */
	public final static int MAX_CH = 16;
	
	//-----------------------------------------------------------
	//	메시지 타입: 응답과 인지하기 위한 코드
	//-----------------------------------------------------------
	public final static int id_answer_random_search			= 		0xAA060009; 
	/**
	 * Answer IDs with a leading hex digit A are negative as Java ints (0xAA060005 < 0); widen them
	 * with & 0xFFFFFFFFL if an unsigned long is needed.
	 */
	public final static int id_answer_fastplay 				=		0xAA060005;
	public final static int id_answer_stream_pause 			=   	0xAA020008;
	public final static int id_answer_log_file   			=   	0xAA0B0200;
	public final static int id_answer_log_file_Ex			=   	0xAAF00002;
	public final static int id_answer_log_file_Ex2			=   	0xAAF00003;
	public final static int id_answer_log_file_Ex3			=   	0xAAF00004;
	public final static int id_answer_log_image   			=   	0xABF0000C;
	
	public final static int id_answer_device_info 			=   	0xAA070002;
	public final static int id_answer_dyn_info   			=   	0xAA070003; 
	public final static int id_answer_protocol_vers    		= 		0xAA040005;
	public final static int id_answer_noti_sysset   		= 		0xAAE00000;
	
	public final static int id_answer_rmt_set				=		0xAAF00001;

	public final static int id_answer_pub_info 				=		0xAAA00002;
	public final static int id_answer_relay_info			=		0xAA031000;
	public final static int id_answer_relay_set				=		0xAA031001;
	/**
	 * Equals id_request_ptz_ctrl (0x0A030201) and lacks the 0xA0000000 bit the other replies
	 * carry, so a packet with this ID cannot be told apart from the request by ID alone.
	 */
	public final static int id_answer_ptz_ctrl				=		0x0A030201;
	
	public final static int id_answer_2way_startstop		=		0xAA0A0000;
	public final static int id_answer_2way_trans			=		0xAA0A0001;
	
	public final static int id_answer_login 				= 	 	0xAA000001;  
	public final static int id_answer_login_enc 			= 	 	0xAAA00004;		
	public final static int id_answer_chopen 				= 	 	0xAA000002;		
	/**
	 * The _Ex variants swap 0xAA for 0xAC in the top byte (and 0x0A for 0x0C in requests), e.g.
	 * id_answer_chopen 0xAA000002 vs id_answer_chopen_Ex 0xAC000002.
	 */
	public final static int id_answer_chopen_Ex				= 	 	0xAC000002;		
	public final static int id_answer_chclose 				= 	 	0xAA090000;		
	public final static int id_answer_chclose_Ex			= 	 	0xAC090000;	
	public final static int id_answer_chkalive 				=		0xAA7F0001;

	/**
	 * Replies in the 0xAB block pair with 0x0B requests the same way, e.g. 0x0BC01002 ->
	 * 0xABC01002.
	 */
	public final static int id_answer_hik_image 			=   	0xABC01002;	
	
	public final static int id_answer_rec_time				=		0xAA040004;
	public final static int id_answer_rec_date 				=		0xAA040006;
	public final static int id_answer_last_rec_datetime     = 		0xABF00001;   
	public final static int id_answer_portable_recsetup     =		0xAA040008;
	public final static int id_answer_portable_chmsk        =		0xAA040007;  // 온오프 상태.
	public final static int id_answer_bypass           		=		0xAAF00000;

	public final static int id_answer_preset_go             =   	0xAA030207;
	public final static int id_answer_preset_set 			=		0xAA030205;
	public final static int id_answer_preset_set_title  	=		0xAA030206;
	
	public final static int id_answer_ext_login 			= 	    0xAC000001;
	public final static int id_answer_ext_login_enc 		= 		0xACA00004;		
	public final static int id_answer_ext_rec_time			=		0xAC040004;
	
	public final static int id_answer_stream_pause_Ex 		=   	0xAC020008;  
	public final static int id_answer_vodtrans_control		=		0xAAA0000C;			
	public final static int id_answer_vodtrans_control_Ex	=		0xACA0000C;			
	public final static int id_answer_normalplay			=		0xAA060007;		
	public final static int id_answer_normalplay_Ex			=		0xAC060007;		
	public final static int id_answer_next_data				=		0xAA060008;		

	public final static int id_answer_attach_device				=		0xAA0B0001;	
	public final static int id_answer_detach_device				=		0xAA0B0002;	
	public final static int id_answer_chk_reg_device			=		0xAA0B0100;	
	public final static int id_answer_detach_all				=		0xAA0B0101;	
	public final static int id_answer_login_in_ver 			= 	    0xACA00005;		
	/**
	 * No id_request_ value here maps to this one; it still carries the 0xAA top byte of the
	 * replies.
	 */
	public final static int id_transported_video 			= 	    0xAA020101;	 
	
	//-----------------------------------------------------------
	//	메시지 타입: 명령과 명령을 구분하기 위한 코드
	//-----------------------------------------------------------						
	public final static int id_request_random_search       	= 		0x0A060009;
	/**
	 * Command IDs begin with 0x0A, 0x0B or 0x0C, so all are positive Java ints; e.g. 0x0A060005 OR
	 * 0xA0000000 gives 0xAA060005, id_answer_fastplay.
	 */
	public final static int id_request_fastplay				=		0x0A060005; //fast play request
	public final static int id_request_normalplay			=		0x0A060007; //normal play request
	public final static int id_request_normalplay_Ex		=		0x0C060007; //normal play request
	public final static int id_request_stream_pause     	=   	0x0A020008;  //stream pause request
	public final static int id_request_stream_pause_Ex 		=   	0x0C020008;  //stream pause request
	public final static int id_request_next_data          	=		0x0A060008; //next data request
	public final static int id_request_log_file   			=   	0x0A0B0200;  //file segment request
	/**
	 * log_file_Ex to Ex3 are consecutive (0x0AF00002..0x0AF00004) and sit next to
	 * id_request_rmt_set 0x0AF00001 and id_request_bypass 0x0AF00000, so a new ID in this block
	 * must avoid those values.
	 */
	public final static int id_request_log_file_Ex   		=   	0x0AF00002;  //file segment request
	public final static int id_request_log_file_Ex2   		=   	0x0AF00003;  //file segment request
	public final static int id_request_log_file_Ex3   		=   	0x0AF00004;  //file segment request
	public final static int id_request_log_image   			=   	0x0BF0000C;
	
	public final static int id_request_device_info 			=   	0x0A070002;  //device info request
	public final static int id_request_dyn_info   			=   	0x0A070003;  //dynamic info request
	public final static int id_request_protocol_vers    	= 		0x0A040005;  //protocol version request
	public final static int id_request_noti_sysset   	    = 		0x0AE00000;
	
	public final static int id_request_rmt_set 	    		= 		0x0AF00001;
	
	public final static int id_request_pub_info         	=   	0x0AA00002;
	public final static int id_request_relay_info			=		0x0A031000;
	public final static int id_request_relay_set			=		0x0A031001;
	
	public final static int id_request_2way_startstop		=		0x0A0A0000;
	public final static int id_request_2way_trans			=		0x0A0A0001;
	/**
	 * Unlike the other two 2way requests, trans2 has no id_answer_ counterpart here.
	 */
	public final static int id_request_2way_trans2			=		0x0A0A0002;
	
	public final static int id_request_ptz_ctrl				=		0x0A030201;
	public final static int id_request_ptz_menu_ctrl		=		0x0A03020B;
	
	public final static int id_request_login				=		0x0A000001;  //console login request
	public final static int id_request_login_enc			=		0x0AA00004;  //console login enc type request
	public final static int id_request_chopen				=		0x0A000002; 
	public final static int id_request_chopen_Ex			=		0x0C000002; 
	public final static int id_request_chclose				=		0x0A090000; 
	public final static int id_request_chclose_Ex			=		0x0C090000;
	/**
	 * chkalive uses the 0x7F second byte, apart from the other 0x0A IDs; its reply is 0xAA7F0001.
	 */
	public final static int id_request_chkalive				=		0x0A7F0001;	  
	public final static int id_request_hik_image   			=   	0x0BC01002;

	//Portable Set - rec
	public final static int id_request_rec_time				=		0x0A040004;
	public final static int id_request_rec_date   			=   	0x0A040006;  
	/**
	 * last_rec_datetime uses the 0x0B top byte, unlike the other recording requests in this group,
	 * so its reply is 0xABF00001 rather than an 0xAA value.
	 */
	public final static int id_request_last_rec_datetime    = 		0x0BF00001;   
	public final static int id_request_portable_recsetup    =		0x0A040008;
	public final static int id_request_portable_chmsk    	=		0x0A040007;   // 온오프 상태.
	public final static int id_request_bypass          	 	=		0x0AF00000;

	public final static int id_request_preset_go            =   	0x0A030207;
	public final static int id_request_preset_set 			=		0x0A030205;
	public final static int id_request_preset_set_title 	=		0x0A030206;
	
	public final static int id_request_ext_login			=		0x0C000001;  //console login request
	public final static int id_request_ext_login_enc		=		0x0CA00004;  //console login request
	public final static int id_request_ext_rec_time			=		0x0C040004;
	public final static int id_request_vodtrans_control		=		0x0AA0000C;			
	public final static int id_request_vodtrans_control_Ex	=		0x0CA0000C;			
	
	/**
	 * The three id_send_ IDs are consecutive, 0x0A040009..0x0A04000B, directly after
	 * id_request_portable_recsetup 0x0A040008, and have no id_answer_ counterparts here.
	 */
	public final static int id_send_video_stream			=		0x0A040009; 
	public final static int id_send_audio_stream			=		0x0A04000A;
	public final static int id_send_metadata				=		0x0A04000B;


	/**
	 * Has the 0xAA top byte of a reply, although no id_request_ here has the matching 0x0A050902.
	 */
	public final static int id_env_sensor_live = 			0xAA050902;

	
	
	public final static int id_request_attach_device 		=		0x0A0B0001; 
	public final static int id_request_detach_device 		=		0x0A0B0002; 
	public final static int id_request_chk_reg_device 		=		0x0A0B0100; 
	public final static int id_request_detach_all 			=		0x0A0B0101; 
	/**
	 * Uses the 0x0CA0 prefix of the _Ex requests; OR-ing in 0xA0000000 gives
	 * id_answer_login_in_ver 0xACA00005.
	 */
	public final static int id_request_login_in_ver     	=   	0x0CA00005;	 
	//------------------------------------------------------------
	// 접속 상태
	//------------------------------------------------------------
	public final static int status_disconnect = 0;
	/**
	 * States run without gaps from status_disconnect 0 to status_no_permission 7, so one can index
	 * an eight-entry array.
	 */
	public final static int status_try_connect = 1;
	public final static int status_connected = 2;
	public final static int status_unregistered_user = 3;
	public final static int status_login_fail = 4;
	public final static int status_incorrect_pw = 5;
	public final static int status_not_exist_cam = 6;
	public final static int status_no_permission = 7;


	//------------------------------------------------------------
	//PTZ control defines(Sub...)
	//------------------------------------------------------------
	public final static int ctrl_ptz_stop	= 0;

	/**
	 * Each start code 101..116 has a stop code exactly 100 higher in the same order, e.g.
	 * ctrl_ptz_l 101 -> ctrl_ptz_stop_left 201 and ctrl_ptz_speed_dn 116 -> ctrl_ptz_stop_speed_dn
	 * 216.
	 */
	public final static int ctrl_ptz_l 		= 101;
	public final static int ctrl_ptz_r 		= 102;
	public final static int ctrl_ptz_u 		= 103;
	public final static int ctrl_ptz_ul 	= 104;
	public final static int ctrl_ptz_ur 	= 105;
	public final static int ctrl_ptz_d 		= 106;
	public final static int ctrl_ptz_dl 	= 107;
	public final static int ctrl_ptz_dr 	= 108;
	/**
	 * Zoom, focus, iris and speed come as opposite pairs one apart: 109/110, 111/112, 113/114,
	 * 115/116.
	 */
	public final static int ctrl_ptz_zoom_in  = 109;
	public final static int ctrl_ptz_zoom_out = 110;
	public final static int ctrl_ptz_focus_in  = 111;
	public final static int ctrl_ptz_focus_out = 112;
	public final static int ctrl_ptz_iris_open  = 113;
	public final static int ctrl_ptz_iris_close = 114;
	public final static int ctrl_ptz_speed_up  	= 115;
	public final static int ctrl_ptz_speed_dn  	= 116;

	/**
	 * These directed stops exist alongside the single ctrl_ptz_stop value 0; none of them equals
	 * 0.
	 */
	public final static int ctrl_ptz_stop_left 	= 201;
	public final static int ctrl_ptz_stop_right = 202;
	public final static int ctrl_ptz_stop_up	= 203;
	public final static int ctrl_ptz_stop_left_up = 204;
	public final static int ctrl_ptz_stop_right_up = 205;
	public final static int ctrl_ptz_stop_dn 	= 206;
	public final static int ctrl_ptz_stop_left_dn = 207;
	public final static int ctrl_ptz_stop_right_dn = 208;
	public final static int ctrl_ptz_stop_zoom_in = 209;
	public final static int ctrl_ptz_stop_zoom_out = 210;
	public final static int ctrl_ptz_stop_focus_in =  211;
	public final static int ctrl_ptz_stop_focus_out = 212;
	public final static int ctrl_ptz_stop_iris_open = 213;
	public final static int ctrl_ptz_stop_iris_close= 214;
	public final static int ctrl_ptz_stop_speed_up = 215;
	public final static int ctrl_ptz_stop_speed_dn = 216;

	// menu
	public final static int ctrl_ptz_ctrl_menu_open	 = 51;
	/**
	 * Menu codes are declared out of numeric order (open 51, close 53, select 52) and do not
	 * collide with the 0, 101..116 or 201..216 values.
	 */
	public final static int ctrl_ptz_ctrl_menu_close	= 53;
	public final static int ctrl_ptz_ctrl_menu_select 	= 52;
}
