<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Login</title></head>
<body>
<h1>Login</h1>
<p class="error">${ExceptionLocalizedMessage}</p>
<form method="post" action="main.jsp">
	User <input name="UserID">
	Password <input name="Password" type="password">
	<input type="submit" value="Login">
</form>
</body>
</html>
