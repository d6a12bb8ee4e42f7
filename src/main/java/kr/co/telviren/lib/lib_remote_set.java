/*
 * Holds one set of remote settings: a per-channel _fps array plus numeric fields that start at -1
 * and string fields that start at "?". init and Release both bring the other fields back to those
 * starting values.
 */
package kr.co.telviren.lib;

public class lib_remote_set {

	public int _fps[];
	public int _response_mode;
	public String _guard_sensor_mode;
	public String _sms_send;
	public String _sms_guard_cdr;
	public String _sms_guard_app;
	public String _sms_chk_guard;
	public String _sms_detected_sensor;
	public String _sms_bad_network_cdr;
	public String _sms_video_loss;
	public String _sms_video_restore;
	public int _allowd_time_cdr_err;
	public String _guard_stt_time;
	public String _guard_end_time;
	public int _detect_delaytime;
	
	/**
	 * channel_count sets the length of _fps, one slot per channel; a negative count throws
	 * NegativeArraySizeException.
	 */
	public lib_remote_set(int channel_count)
	{
		_fps = new int[channel_count];
		for(int i=0; i<channel_count; i++)
			_fps[i] = 0;
		_response_mode = -1;
		_guard_sensor_mode = "?";
		_sms_send = "?";
		_sms_guard_cdr = "?";
		_sms_guard_app = "?";
		_sms_chk_guard = "?";
		_sms_detected_sensor = "?";
		_sms_bad_network_cdr = "?";
		_sms_video_loss = "?";
		_sms_video_restore = "?";
		_allowd_time_cdr_err = -1;
		_guard_stt_time = "?";
		_guard_end_time = "?";
		_detect_delaytime = -1;
	}
	
	/**
	 * Resets every field except _fps to the constructor's starting values, so the per-channel fps
	 * values stay as they were.
	 */
	public void init()
	{
		_response_mode = -1;
		_guard_sensor_mode = "?";
		_sms_send = "?";
		_sms_guard_cdr = "?";
		_sms_guard_app = "?";
		_sms_chk_guard = "?";
		_sms_detected_sensor = "?";
		_sms_bad_network_cdr = "?";
		_sms_video_loss = "?";
		_sms_video_restore = "?";
		_allowd_time_cdr_err = -1;
		_guard_stt_time = "?";
		_guard_end_time = "?";
		_detect_delaytime = -1;
	}

	/**
	 * Does exactly what init does: _fps is kept and nothing is set to null.
	 */
	public void Release()
	{
		_response_mode = -1;
		_guard_sensor_mode = "?";
		_sms_send = "?";
		_sms_guard_cdr = "?";
		_sms_guard_app = "?";
		_sms_chk_guard = "?";
		_sms_detected_sensor = "?";
		_sms_bad_network_cdr = "?";
		_sms_video_loss = "?";
		_sms_video_restore = "?";
		_allowd_time_cdr_err = -1;
		_guard_stt_time = "?";
		_guard_end_time = "?";
		_detect_delaytime = -1;
	}	
}
